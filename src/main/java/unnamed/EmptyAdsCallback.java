/*
 * An empty zzgar implementation; its constructor ignores its argument.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgar;
import com.google.android.gms.internal.ads.zzgbu;

public final class EmptyAdsCallback implements zzgar {
    public EmptyAdsCallback(zzgbu source) {
    }
}

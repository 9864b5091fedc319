/*
 * Holds three final references, a zzsk, a zzsj and an h2, so they travel together as one object;
 * the constructor stores each argument exactly as given.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzsj;
import com.google.android.gms.internal.ads.zzsk;

public final class AdSignalsHolder {
    public final zzsk sdkParams;
    public final zzsj adParams;
    public final com.google.android.gms.internal.ads.h2 listener;

    public AdSignalsHolder(zzsk sdkParams, zzsj adParams, com.google.android.gms.internal.ads.h2 listener) {
        this.sdkParams = sdkParams;
        this.adParams = adParams;
        this.listener = listener;
    }
}

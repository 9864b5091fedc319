/*
 * Forwards a loaded custom-format ad to the listener held by its zzbyp owner, first wrapping the
 * zzbmy through zzbyp.a.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbmy;
import com.google.android.gms.internal.ads.zzbnk;
import com.google.android.gms.internal.ads.zzbyp;

public final class CustomFormatAdForwarder extends zzbnk {
    public final zzbyp owner;

    public CustomFormatAdForwarder(zzbyp owner) {
        this.owner = owner;
    }

    @Override
    public final void zze(zzbmy ad) {
        zzbyp owner = this.owner;
        owner.a.onCustomFormatAdLoaded(zzbyp.a(owner, ad));
    }
}

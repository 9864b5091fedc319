/*
 * Ad-load listener that, on load failure and on load success alike, first passes the wrapped
 * client's zzi() result to its d.zzb and only then runs the superclass handler.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.internal.client.zzax;
import com.google.android.gms.ads.internal.client.zzdu;

public final class AdLoadCallback extends zzax {
    public final zzdu client;

    public AdLoadCallback(zzdu zzdu) {
        super();
        this.client = zzdu;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        this.client.d.zzb(this.client.zzi());
        super.onAdFailedToLoad(loadAdError);
    }

    @Override
    public final void onAdLoaded() {
        this.client.d.zzb(this.client.zzi());
        super.onAdLoaded();
    }
}

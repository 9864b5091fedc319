/*
 * Rewarded ad load callback that forwards the outcome to a zzebe loader, tagged with the request
 * id: a failure goes to c() with the error converted by zzebe.b, and a loaded ad goes to zze()
 * together with the ad unit id.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.internal.ads.zzebe;

public final class RewardedLoadListener extends RewardedAdLoadCallback {
    public final zzebe loader;
    public final String adUnitId;
    public final String requestId;

    public RewardedLoadListener(zzebe loader, String adUnitId, String requestId) {
        this.loader = loader;
        this.adUnitId = adUnitId;
        this.requestId = requestId;
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // adUnitId is used only on success; failures carry just the converted error and the
        // request id.
        this.loader.c(zzebe.b(loadAdError), this.requestId);
    }

    @Override
    public final void onAdLoaded(@NonNull RewardedAd obj) {
        this.loader.zze(this.adUnitId, (RewardedAd) obj, this.requestId);
    }
}

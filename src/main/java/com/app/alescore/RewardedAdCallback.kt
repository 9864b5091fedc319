package com.app.alescore

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.util.concurrent.atomic.AtomicReference
import unnamed.CoroutineUtils

internal class RewardedAdCallback(
    private val activity: ExploreProDetailsActivity,
    private val adUnitId: String,
    private val adRequest: AdRequest,
    private val loadCallback: AtomicReference<RewardedAdLoadCallback?>
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        // Called when ad is dismissed.
        // Set the ad reference to null so you don't show the ad a second time.
        CoroutineUtils.logDebug("Ad dismissed fullscreen content.")
        activity.mRewardedAd = null
        if (activity.mRewardItem != null) {
            activity.rewardUser(true)
        } else {
            activity.needShowFullAd = true
            RewardedAd.load(activity.activity, adUnitId, adRequest, loadCallback.get()!!)
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Called when ad fails to show.
        CoroutineUtils.logDebug("Ad failed to show fullscreen content.")
        activity.mRewardedAd = null
        activity.rewardUser()
    }

    override fun onAdImpression() {
        // Called when an impression is recorded for an ad.
        CoroutineUtils.logDebug("Ad recorded an impression.")
    }

    override fun onAdShowedFullScreenContent() {
        // Called when ad is shown.
        CoroutineUtils.logDebug("Ad showed fullscreen content.")
        activity.adShowSuccess = true
        activity.closeLoading()
    }
}

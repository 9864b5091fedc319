/*
 * Passes interstitial full-screen events to ExploreProDetailsActivity: on show it marks
 * adShowSuccess and hides loading; on dismissal or show failure it nulls mInterstitialAd and calls
 * rewardUser, with true only after a dismissal.
 */
package com.app.alescore

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import unnamed.CoroutineUtils

class ExploreProDetailsAdCallback(val act: ExploreProDetailsActivity): FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        CoroutineUtils.log("Ad dismissed fullscreen content.")
        act.mInterstitialAd = null
        act.rewardUser(true)
    }

    /**
     * A failure to show still ends in rewardUser, using its default argument.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        CoroutineUtils.log("Ad failed to show fullscreen content.")
        act.mInterstitialAd = null
        act.rewardUser()
    }

    override fun onAdImpression() {
        CoroutineUtils.log("Ad recorded an impression.")
    }

    override fun onAdShowedFullScreenContent() {
        CoroutineUtils.log("Ad showed fullscreen content.")
        act.adShowSuccess = true
        act.closeLoading()
    }
}

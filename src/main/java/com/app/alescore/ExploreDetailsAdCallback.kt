/*
 * Relays an interstitial's full-screen events to ExploreDetailsActivity: showing sets
 * adShowSuccess and closes the loading view, while dismissal or a failure to show drops the held
 * ad and then calls rewardUser, passing true only on dismissal.
 */
package com.app.alescore

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import unnamed.CoroutineUtils

class ExploreDetailsAdCallback(val act: ExploreDetailsActivity): FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        CoroutineUtils.log("Ad dismissed fullscreen content.")
        // A shown interstitial cannot be shown again, so the reference is dropped first.
        act.mInterstitialAd = null
        act.rewardUser(true)
    }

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

/*
 * Handles full-screen events of a rewarded ad for ExploreDetailsActivity. On dismissal it checks
 * act.mRewardItem: if set, the user is rewarded; if not, it sets needShowFullAd and starts a new
 * RewardedAd.load with the same unit id, request and load callback. The callback sits in an
 * ObjectRef so it can be filled in after this object exists.
 */
package com.app.alescore

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import unnamed.CoroutineUtils
import kotlin.jvm.internal.Ref.ObjectRef

class ExploreDetailsRewardedAdCallback(val act: ExploreDetailsActivity,val adUnitId:String,val adRequest:AdRequest, val callback:ObjectRef<RewardedAdLoadCallback>): FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        CoroutineUtils.log("Ad dismissed fullscreen content.")
        act.mRewardedAd = null

        if(act.mRewardItem != null) {
            act.rewardUser(true)
        } else{
            act.needShowFullAd = true
            // The ObjectRef is read only here, so its element must be set by then or the !!
            // throws.
            RewardedAd.load(act.activity, adUnitId, adRequest, callback.element!!)
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        CoroutineUtils.log("Ad failed to show fullscreen content.")
        act.mRewardedAd = null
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

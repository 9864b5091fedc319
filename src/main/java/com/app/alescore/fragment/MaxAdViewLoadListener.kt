package com.app.alescore.fragment

import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError

/** Shows an AppLovin banner of the live lists once it has an ad, and hides it when none loads. */
class MaxAdViewLoadListener(private val adView: View) : MaxAdViewAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        adView.visibility = View.VISIBLE
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        adView.visibility = View.GONE
    }

    override fun onAdDisplayed(ad: MaxAd) {}

    override fun onAdHidden(ad: MaxAd) {}

    override fun onAdClicked(ad: MaxAd) {}

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

    override fun onAdExpanded(ad: MaxAd) {}

    override fun onAdCollapsed(ad: MaxAd) {}
}

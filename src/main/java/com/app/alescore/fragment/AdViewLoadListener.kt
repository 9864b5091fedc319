package com.app.alescore.fragment

import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/** Shows a banner of the live lists once it has an ad, and hides it when none loads. */
class AdViewLoadListener(private val adView: View) : AdListener() {
    override fun onAdLoaded() {
        adView.visibility = View.VISIBLE
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        adView.visibility = View.GONE
    }
}

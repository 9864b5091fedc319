/*
 * Makes an AppLovin MAX banner view visible once its ad loads. Every other MaxAdViewAdListener
 * callback has an empty body, so load or display failures, clicks, and expand, collapse or hide
 * events leave the view unchanged.
 */
package com.app.alescore.fragment;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

public final class MaxAdLoadListener implements MaxAdViewAdListener {
    /**
     * The view is held from construction, and only onAdLoaded acts on it.
     */
    public final MaxAdView adView;

    public MaxAdLoadListener(MaxAdView maxAdView) {
        this.adView = maxAdView;
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
    }

    @Override
    public void onAdCollapsed(MaxAd maxAd) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
    }

    @Override
    public void onAdExpanded(MaxAd maxAd) {
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
    }

    @Override
    public void onAdLoadFailed(String string, MaxError maxError) {
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // 0 is View.VISIBLE.
        this.adView.setVisibility(0);
    }
}

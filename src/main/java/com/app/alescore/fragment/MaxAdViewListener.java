/*
 * Banner listener for a mediated ad view that reacts only to a successful load, by making the view
 * visible. Every other callback does nothing, including load and display failures. The view
 * therefore keeps whatever visibility it had before.
 */
package com.app.alescore.fragment;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

public final class MaxAdViewListener implements MaxAdViewAdListener {
    public final MaxAdView maxAdView;

    public MaxAdViewListener(MaxAdView maxAdView) {
        this.maxAdView = maxAdView;
    }

    @Override
    public void onAdExpanded(MaxAd maxAd) {
    }

    @Override
    public void onAdCollapsed(MaxAd maxAd) {
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        maxAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {

    }

    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

    }
}

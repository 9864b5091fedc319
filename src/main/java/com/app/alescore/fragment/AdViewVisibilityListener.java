/*
 * Ad listener that makes the banner view it was built with visible once an ad loads. It never
 * hides the view again.
 */
package com.app.alescore.fragment;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public final class AdViewVisibilityListener extends AdListener {
    public final AdView adView;

    public AdViewVisibilityListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        adView.setVisibility(View.VISIBLE);
    }
}

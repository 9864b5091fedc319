/*
 * Makes a Google ad banner visible once an ad has loaded. Until onAdLoaded calls setVisibility(0),
 * which is View.VISIBLE, the view keeps whatever visibility the caller gave it.
 */
package com.app.alescore.fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public final class AdViewListener
extends AdListener {
    public final AdView $adView;

    public AdViewListener(AdView adView) {
        this.$adView = adView;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        this.$adView.setVisibility(0);
    }
}

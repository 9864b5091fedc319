// Stands in for com.google.android.gms.ads.FullScreenContentCallback (Google Mobile Ads): what a full-screen ad
// reports while shown; no ad is ever shown by the stand-ins.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}

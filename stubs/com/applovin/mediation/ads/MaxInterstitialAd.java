// Stands in for com.applovin.mediation.ads.MaxInterstitialAd (AppLovin MAX): the app only holds and destroys one;
// no interstitial is ever made.
package com.applovin.mediation.ads;

public class MaxInterstitialAd {

    private MaxInterstitialAd() {
    }

    public void destroy() {
    }
}

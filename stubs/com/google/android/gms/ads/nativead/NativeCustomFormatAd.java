// Stands in for com.google.android.gms.ads.nativead.NativeCustomFormatAd (Google Mobile Ads): a custom-format ad and its load listener, as unnamed/CustomFormatAdForwarder hands one on.
package com.google.android.gms.ads.nativead;

public interface NativeCustomFormatAd {

    interface OnCustomFormatAdLoadedListener {
        void onCustomFormatAdLoaded(NativeCustomFormatAd ad);
    }
}

// Stands in for Google Mobile Ads' obfuscated internal class zzbyp, the holder of a custom-format ad listener (a) that unnamed/CustomFormatAdForwarder forwards to.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public class zzbyp {
    public final NativeCustomFormatAd.OnCustomFormatAdLoadedListener a;

    public zzbyp(NativeCustomFormatAd.OnCustomFormatAdLoadedListener listener) {
        this.a = listener;
    }

    // The ad as its listener sees it: here the loaded ad itself.
    public static NativeCustomFormatAd a(zzbyp owner, zzbmy ad) {
        return ad;
    }
}

// Stands in for Google Mobile Ads' obfuscated internal class zzebe, the rewarded-ad preloader unnamed/RewardedLoadListener reports to; with no ad fill it keeps nothing.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class zzebe {
    public static String b(LoadAdError error) {
        return String.valueOf(error);
    }

    public void c(String error, String requestId) {
    }

    public void zze(String adUnitId, RewardedAd ad, String requestId) {
    }
}

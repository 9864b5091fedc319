// Stands in for Google Mobile Ads' obfuscated internal class zzt (the SDK's service locator): the clock zzB, the ad image cache zzu (empty: no ads are served), as unnamed/AdRequestCallback and BlurredBitmapTask call them.
package com.google.android.gms.ads.internal;

import android.graphics.Bitmap;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

public final class zzt {
    private static final zzt INSTANCE = new zzt();

    public static Clock zzB() {
        return DefaultClock.getInstance();
    }

    public static void zzp() {
    }

    public static zzt zzu() {
        return INSTANCE;
    }

    // The cached ad image under a key: none.
    public Bitmap zza(String key) {
        return null;
    }
}

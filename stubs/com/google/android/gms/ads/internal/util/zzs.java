// Stands in for Google Mobile Ads' obfuscated internal class util.zzs; its main-thread handler zza, as unnamed/BlurredBitmapTask posts to it.
package com.google.android.gms.ads.internal.util;

import android.os.Handler;
import android.os.Looper;

public final class zzs {
    public static final Handler zza = new Handler(Looper.getMainLooper());
}

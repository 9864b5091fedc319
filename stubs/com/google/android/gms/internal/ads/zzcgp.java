// Stands in for Google Mobile Ads' obfuscated internal class zzcgp (the SDK's log helper); the calls unnamed/ fragments make, written to logcat under the tag Ads.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzcgp {
    public static void zzd(String message) {
        Log.d("Ads", message);
    }

    public static void zzg(String message) {
        Log.e("Ads", message);
    }

    public static void zzj(String message) {
        Log.w("Ads", message);
    }

    public static void zzl(String message, Throwable t) {
        Log.w("Ads", message, t);
    }
}

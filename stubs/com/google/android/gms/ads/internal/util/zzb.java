// Stands in for Google Mobile Ads' obfuscated internal class util.zzb, a background task (zza is its work), as unnamed/BlurredBitmapTask extends it.
package com.google.android.gms.ads.internal.util;

public abstract class zzb implements Runnable {
    public abstract void zza();

    @Override
    public final void run() {
        zza();
    }
}

// Stands in for Google Mobile Ads' obfuscated internal class zzehf, a signal request whose name zza unnamed/SignalCallbackAdapter reports errors for.
package com.google.android.gms.internal.ads;

public class zzehf {
    public final String zza;

    public zzehf(String name) {
        this.zza = name;
    }
}

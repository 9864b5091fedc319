// Stands in for Google Mobile Ads' obfuscated internal class client.zzay; zzc() gives the flag reader, whose zzb gives a flag's value: no flags are served here, so its default.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.internal.ads.zzbiu;

public final class zzay {
    private static final zzay INSTANCE = new zzay();

    public static zzay zzc() {
        return INSTANCE;
    }

    public Object zzb(zzbiu flag) {
        return flag.zza;
    }
}

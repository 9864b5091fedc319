// Stands in for Google Mobile Ads' obfuscated internal class zzehg, an exception carrying a code and an ad error, as unnamed/SignalCallbackAdapter fails its future with it.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.zze;

public class zzehg extends Exception {
    public final int zza;
    public final zze zzb;

    public zzehg(int code, zze error) {
        super(error == null ? null : error.zzb);
        this.zza = code;
        this.zzb = error;
    }
}

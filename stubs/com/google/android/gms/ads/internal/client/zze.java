// Stands in for Google Mobile Ads' obfuscated internal class client.zze, an ad error: code zza, message zzb (unnamed/AdInfoCallback reads it), domain zzc, the error it came from zzd.
package com.google.android.gms.ads.internal.client;

public class zze {
    public final int zza;
    public final String zzb;
    public final String zzc;
    public final zze zzd;

    public zze(String message) {
        this(0, message, null, null, null);
    }

    public zze(int code, String message, String domain, zze cause, Object responseInfo) {
        this.zza = code;
        this.zzb = message;
        this.zzc = domain;
        this.zzd = cause;
    }
}

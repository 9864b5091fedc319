// Stands in for Google Mobile Ads' obfuscated internal class zzaaj (the seek points around a time: zza first, zzb second), as unnamed/ seek maps build it.
package com.google.android.gms.internal.ads;

public final class zzaaj {
    public final zzaam zza;
    public final zzaam zzb;

    public zzaaj(zzaam first, zzaam second) {
        this.zza = first;
        this.zzb = second;
    }
}

// Stands in for Google Mobile Ads' obfuscated internal interface zzji (a media clock: position zza, playback parameters zzc/zzg), as unnamed/SwitchingSampleReader implements it.
package com.google.android.gms.internal.ads;

public interface zzji {
    long zza();

    zzby zzc();

    void zzg(zzby parameters);
}

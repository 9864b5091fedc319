// Stands in for Google Mobile Ads' obfuscated internal class zzk (audio attributes); zza() gives the platform form, kept here in the field zza, as unnamed/SpatializerV32 reads it.
package com.google.android.gms.internal.ads;

import android.media.AudioAttributes;

public class zzk {
    public final AudioAttributes zza;

    public zzk(AudioAttributes attributes) {
        this.zza = attributes;
    }

    public zzk zza() {
        return this;
    }
}

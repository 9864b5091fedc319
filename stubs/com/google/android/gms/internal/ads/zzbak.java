// Stands in for Google Mobile Ads' obfuscated internal class zzbak (a parsable byte array); the skip and read-int calls of unnamed/GrowableBitArray.
package com.google.android.gms.internal.ads;

public class zzbak {
    public byte[] zza;
    public int zzb;

    public zzbak(byte[] data) {
        this.zza = data;
    }

    public void zzv(int bytes) {
        zzb += bytes;
    }

    public int zzi() {
        int v = (zza[zzb] & 0xFF) << 24 | (zza[zzb + 1] & 0xFF) << 16 | (zza[zzb + 2] & 0xFF) << 8 | zza[zzb + 3] & 0xFF;
        zzb += 4;
        return v;
    }
}

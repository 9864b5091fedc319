// Stands in for Google Mobile Ads' obfuscated internal class zzaah (a bit reader over a byte array), as unnamed/H264Reader builds it.
package com.google.android.gms.internal.ads;

public class zzaah {
    public byte[] zza;
    public int zzb;
    public int zzc;

    public zzaah(byte[] data, int offset, int limit) {
        this.zza = data;
        this.zzb = offset;
        this.zzc = limit;
    }
}

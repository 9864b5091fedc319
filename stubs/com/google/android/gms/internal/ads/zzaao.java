// Stands in for Google Mobile Ads' obfuscated internal class zzaao (a sample's crypto data: mode zza, key zzb, encrypted and clear block counts zzc, zzd), as unnamed/ByteSegmentQueue reads it.
package com.google.android.gms.internal.ads;

public class zzaao {
    public final int zza;
    public final byte[] zzb;
    public final int zzc;
    public final int zzd;

    public zzaao(int mode, byte[] key, int encryptedBlocks, int clearBlocks) {
        this.zza = mode;
        this.zzb = key;
        this.zzc = encryptedBlocks;
        this.zzd = clearBlocks;
    }
}

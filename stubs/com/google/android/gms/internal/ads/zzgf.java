// Stands in for Google Mobile Ads' obfuscated internal class zzgf (a sample's crypto info: IV zza, clear and encrypted sizes zzd, zze; zzc sets them all), as unnamed/ByteSegmentQueue fills it.
package com.google.android.gms.internal.ads;

public class zzgf {
    public byte[] zza;
    private byte[] key;
    private int mode;
    private int subsampleCount;
    public int[] zzd;
    public int[] zze;
    private int encryptedBlocks;
    private int clearBlocks;

    public void zzc(int subsampleCount, int[] clearSizes, int[] encryptedSizes, byte[] key, byte[] iv, int mode, int encryptedBlocks, int clearBlocks) {
        this.subsampleCount = subsampleCount;
        this.zzd = clearSizes;
        this.zze = encryptedSizes;
        this.key = key;
        this.zza = iv;
        this.mode = mode;
        this.encryptedBlocks = encryptedBlocks;
        this.clearBlocks = clearBlocks;
    }
}

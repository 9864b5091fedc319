// Stands in for Google Mobile Ads' obfuscated internal class zzuc, a shuffle order over zzc() items (here unshuffled): zzf() an empty one, zzg(index, count) one with count more, as unnamed/MediaSourceList keeps it.
package com.google.android.gms.internal.ads;

public class zzuc {
    private final int length;

    public zzuc(int length) {
        this.length = length;
    }

    public int zzc() {
        return length;
    }

    public zzuc zzf() {
        return new zzuc(0);
    }

    public zzuc zzg(int insertionIndex, int count) {
        return new zzuc(length + count);
    }
}

// Stands in for Google Mobile Ads' obfuscated internal class zzwb (a media buffer allocation: its bytes zza), as unnamed/ByteSegmentQueue writes and reads them.
package com.google.android.gms.internal.ads;

public class zzwb {
    public final byte[] zza;

    public zzwb(byte[] data) {
        this.zza = data;
    }
}

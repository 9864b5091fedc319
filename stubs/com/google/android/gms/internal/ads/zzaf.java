// Stands in for Google Mobile Ads' obfuscated internal class zzaf (a media format), held by unnamed/ChunkedBuffer; the MIME type zzm, channel count zzz and sample rate zzA unnamed/SpatializerV32 reads (-1 when unknown).
package com.google.android.gms.internal.ads;

public class zzaf {
    public String zzm;
    public int zzz = -1;
    public int zzA = -1;
}

// Stands in for Google Mobile Ads' obfuscated internal class zzaab (an MPEG audio frame header); the bitrate zzf and frame size zzc unnamed/UnknownDurationSeekMap reads.
package com.google.android.gms.internal.ads;

public class zzaab {
    public int zzc;
    public int zzf;
}

// Stands in for Google Mobile Ads' obfuscated internal class zzaam (a media seek point: time zzb in microseconds, byte position zzc), as unnamed/ seek maps build it.
package com.google.android.gms.internal.ads;

public final class zzaam {
    public final long zzb;
    public final long zzc;

    public zzaam(long timeUs, long position) {
        this.zzb = timeUs;
        this.zzc = position;
    }
}

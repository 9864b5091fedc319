// Stands in for Google Mobile Ads' obfuscated internal class zzaal (a media seek map: zze duration, zzg seek points for a time, zzh seekable), as unnamed/OffsetSeekMap and IndexSeekMap implement it.
package com.google.android.gms.internal.ads;

public interface zzaal {
    long zze();

    zzaaj zzg(long timeUs);

    boolean zzh();
}

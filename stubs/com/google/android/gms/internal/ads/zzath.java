// Stands in for Google Mobile Ads' obfuscated internal class zzath (a media timeline); the members unnamed/EmptyTimeline overrides.
package com.google.android.gms.internal.ads;

public abstract class zzath {
    public abstract int zza(Object uid);

    public abstract int zzb();

    public abstract int zzc();

    public abstract zzatf zzd(int index, zzatf period, boolean setIds);

    public abstract zzatg zze(int index, zzatg window, boolean setIds, long defaultPositionProjectionUs);
}

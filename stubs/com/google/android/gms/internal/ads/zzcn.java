// Stands in for Google Mobile Ads' obfuscated internal class zzcn (a media timeline: zzc its window count, zza the empty one), as unnamed/MediaSourceList builds it; also a type for unnamed/MessageInfo2, SharedLockHolder, ValueConfigHolder, ValueWithConfig.
package com.google.android.gms.internal.ads;

public abstract class zzcn {
    public static final zzcn zza = new zzcn() {
        @Override
        public int zzc() {
            return 0;
        }
    };

    public abstract int zzc();
}

// Stands in for Google Mobile Ads' obfuscated internal class zzsa, a media period carrying its id zza, as unnamed/MediaSourceList reads it.
package com.google.android.gms.internal.ads;

public class zzsa implements zzsg {
    public final Object zza;

    public zzsa(Object id) {
        this.zza = id;
    }
}

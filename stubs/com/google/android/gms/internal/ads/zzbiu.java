// Stands in for Google Mobile Ads' obfuscated internal class zzbiu, a flag and its default value, as unnamed/SignalCallbackAdapter reads one through client.zzay.
package com.google.android.gms.internal.ads;

public class zzbiu {
    public final Object zza;

    public zzbiu(Object defaultValue) {
        this.zza = defaultValue;
    }
}

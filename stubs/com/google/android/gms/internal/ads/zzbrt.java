// Stands in for Google Mobile Ads' obfuscated internal class zzbrt, told how an adapter's initialization ended (zze with an error message, zzf on success), as unnamed/AdRequestCallback extends it.
package com.google.android.gms.internal.ads;

public abstract class zzbrt {
    public abstract void zze(String error);

    public abstract void zzf();
}

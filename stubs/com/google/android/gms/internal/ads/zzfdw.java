// Stands in for Google Mobile Ads' obfuscated internal class zzfdw, a loaded ad config unnamed/AdTrackingHandler reads; its nested levels (zza, zzb) are typed as zzfdw too, the innermost giving the URL zzd.
package com.google.android.gms.internal.ads;

public class zzfdw {
    public zzfdw zza;
    public zzfdw zzb;
    public String zzd;
}

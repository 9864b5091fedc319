// Stands in for Google Mobile Ads' obfuscated internal interface zzdfv, told of a loaded ad config (zzb) and ad info (zzbE), as unnamed/AdTrackingHandler implements it.
package com.google.android.gms.internal.ads;

public interface zzdfv {
    void zzb(zzfdw adConfig);

    void zzbE(zzcbc adInfo);
}

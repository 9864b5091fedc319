// Stands in for Google Mobile Ads' obfuscated internal class zzfzc (a future callback: zza on failure, zzb on success), as unnamed/GmsgParamsListener and OfflineSignalDbCallback implement it.
package com.google.android.gms.internal.ads;

public interface zzfzc {
    void zza(Throwable t);

    void zzb(Object result);
}

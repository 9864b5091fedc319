// Stands in for Google Mobile Ads' obfuscated internal interface zzdej, the ways a signal request can end (error code, error, code and message, done), as unnamed/SignalCallbackAdapter implements it.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.zze;

public interface zzdej {
    void zza(int code);

    void zzb(zze error);

    void zzc(int code, String message);

    void zzd();
}

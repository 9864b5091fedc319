// Stands in for Firebase Auth's obfuscated internal interface zzyg, the callback of one backend request: zza gets a failure message, zzb the response (unnamed/ResultForwarder, SignOutCallback, KeyPairHolder, AuthCallbackDispatcher implement it).
package com.google.android.gms.internal.firebase_auth_api;

public interface zzyg {
    void zza(String message);

    void zzb(Object response);
}

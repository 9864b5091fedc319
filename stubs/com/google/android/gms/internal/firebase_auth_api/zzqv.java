// Stands in for Firebase Auth's obfuscated internal class zzqv (an immutable byte string, tink's Bytes): zzb copies an array in, as unnamed/KeyPairHolder builds it; a key/token value named by unnamed/FirebaseTokenPair.
package com.google.android.gms.internal.firebase_auth_api;

public class zzqv {
    private final byte[] data;

    private zzqv(byte[] data) {
        this.data = data;
    }

    public static zzqv zzb(byte[] data) {
        return new zzqv(data.clone());
    }
}

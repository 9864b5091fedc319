// Stands in for Firebase Auth's obfuscated internal class zzqt (tink's X25519); zzb gives the public key of a private key, as unnamed/HpkeKeyManager calls it. No X25519 is here, so it refuses.
package com.google.android.gms.internal.firebase_auth_api;

import java.security.GeneralSecurityException;

public final class zzqt {
    public static byte[] zzb(byte[] privateKey) throws GeneralSecurityException {
        throw new GeneralSecurityException("X25519 is not available");
    }
}

// Stands in for Firebase Auth's obfuscated internal class zzff; d gives the elliptic curve of a NIST-curve HPKE KEM, as unnamed/HpkeKeyManager calls it. No HPKE implementation is here, so there is none.
package com.google.android.gms.internal.firebase_auth_api;

import java.security.GeneralSecurityException;

public final class zzff {
    public static int d(int kem) throws GeneralSecurityException {
        throw new GeneralSecurityException("HPKE KEM curves are not available");
    }
}

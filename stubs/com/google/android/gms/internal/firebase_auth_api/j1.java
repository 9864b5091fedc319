// Stands in for Firebase Auth's internal HPKE primitive factory as the app's build names it: the AEAD (a), KEM (b) and KDF (c) for HPKE params, as unnamed/HpkeKeyManager calls it. No HPKE implementation is here, so none is made.
package com.google.android.gms.internal.firebase_auth_api;

import java.security.GeneralSecurityException;

public final class j1 {
    public static f1 a(zznh params) throws GeneralSecurityException {
        throw new GeneralSecurityException("HPKE AEAD is not available");
    }

    public static i1 b(zznh params) throws GeneralSecurityException {
        throw new GeneralSecurityException("HPKE KEM is not available");
    }

    public static e1 c(zznh params) throws GeneralSecurityException {
        throw new GeneralSecurityException("HPKE KDF is not available");
    }
}

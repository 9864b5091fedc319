// Stands in for Firebase Auth's obfuscated internal class zzpx (tink's elliptic-curve helpers) as unnamed/HpkeKeyManager calls them to check a key pair: curve spec (zzl), point from bytes (zzk), private key from bytes (zzi), pair check (zzf). No elliptic-curve HPKE is here, so each refuses.
package com.google.android.gms.internal.firebase_auth_api;

import java.security.GeneralSecurityException;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

public final class zzpx {
    public static ECParameterSpec zzl(int curve) throws GeneralSecurityException {
        throw new GeneralSecurityException("elliptic curves are not available");
    }

    public static ECPoint zzk(ECParameterSpec spec, int pointFormat, byte[] encoded) throws GeneralSecurityException {
        throw new GeneralSecurityException("elliptic curves are not available");
    }

    public static ECPrivateKey zzi(int curve, byte[] privateKey) throws GeneralSecurityException {
        throw new GeneralSecurityException("elliptic curves are not available");
    }

    public static void zzf(ECPoint publicPoint, ECPrivateKey privateKey) throws GeneralSecurityException {
        throw new GeneralSecurityException("elliptic curves are not available");
    }
}

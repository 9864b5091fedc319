// Stands in for Firebase Auth's internal HPKE decrypt primitive as the app's build names it: a recipient key with its KEM, KDF, AEAD and encapsulated-key length (unnamed/HpkeKeyManager builds one).
package com.google.android.gms.internal.firebase_auth_api;

import unnamed.KeyHolder;

public final class h1 {
    public final KeyHolder recipientKey;
    public final i1 kem;
    public final e1 kdf;
    public final f1 aead;
    public final int encapsulatedKeyLength;

    public h1(KeyHolder recipientKey, i1 kem, e1 kdf, f1 aead, int encapsulatedKeyLength) {
        this.recipientKey = recipientKey;
        this.kem = kem;
        this.kdf = kdf;
        this.aead = aead;
        this.encapsulatedKeyLength = encapsulatedKeyLength;
    }
}

// Stands in for Firebase Auth's obfuscated internal class zzqu, the primitive unnamed/HpkeKeyManager makes from a key value: it holds the key.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzqu {
    private final byte[] key;

    public zzqu(byte[] key) {
        this.key = key.clone();
    }
}

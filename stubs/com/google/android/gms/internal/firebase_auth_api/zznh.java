// Stands in for Firebase Auth's obfuscated internal class zznh (tink's HpkeParams message); zzf() is its KEM number, as unnamed/HpkeKeyManager reads it.
package com.google.android.gms.internal.firebase_auth_api;

public abstract class zznh extends zzadf {
    public abstract int zzf();
}

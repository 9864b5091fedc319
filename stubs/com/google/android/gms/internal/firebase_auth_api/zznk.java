// Stands in for Firebase Auth's obfuscated internal class zznk (tink's HpkePrivateKey message): zzk() whether it has a public key, zze() that key, zzf() the private key value (unnamed/HpkeKeyManager reads them).
package com.google.android.gms.internal.firebase_auth_api;

public abstract class zznk extends zzadf {
    public abstract boolean zzk();

    public abstract zznn zze();

    public abstract zzacc zzf();
}

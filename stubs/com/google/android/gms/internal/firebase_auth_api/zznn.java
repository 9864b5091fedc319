// Stands in for Firebase Auth's obfuscated internal class that zznk.zze() gives (tink's HpkePublicKey message): zzl() whether it has params, zzb() the params, zzg() the public key value (unnamed/HpkeKeyManager reads them).
package com.google.android.gms.internal.firebase_auth_api;

public abstract class zznn extends zzadf {
    public abstract boolean zzl();

    public abstract zznh zzb();

    public abstract zzacc zzg();
}

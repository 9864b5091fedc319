// Stands in for Firebase Auth's obfuscated internal class zzpe, a key message whose zze() is the key value (unnamed/HpkeKeyManager reads it).
package com.google.android.gms.internal.firebase_auth_api;

public abstract class zzpe extends zzadf {
    public abstract zzacc zze();
}

// Stands in for Firebase Auth's obfuscated internal class zzgw (tink's primitive factory of a key manager): zza makes the primitive of the class it was built for from a key message (unnamed/HpkeKeyManager extends it).
package com.google.android.gms.internal.firebase_auth_api;

import java.security.GeneralSecurityException;

public abstract class zzgw {
    public final Class<?> primitiveClass;

    public zzgw(Class<?> primitiveClass) {
        this.primitiveClass = primitiveClass;
    }

    public abstract Object zza(zzaek key) throws GeneralSecurityException;
}

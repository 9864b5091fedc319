// Stands in for Firebase Auth's obfuscated internal class zzgv, a key factory keyed by a pair of classes (unnamed/ClassPairWrapper extends it).
package com.google.android.gms.internal.firebase_auth_api;

public class zzgv {
    public final Class<?> zza;
    public final Class<?> zzb;

    public zzgv(Class<?> primitiveClass, Class<?> keyClass) {
        this.zza = primitiveClass;
        this.zzb = keyClass;
    }
}

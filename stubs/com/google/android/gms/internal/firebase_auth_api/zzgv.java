// Stands in for Firebase Auth's obfuscated internal class zzgv, a key factory keyed by a pair of classes (unnamed/ClassPairWrapper extends it); zza builds one around a serializer function, as unnamed/HmacKeyTemplates and TinkAesCmacKeys call it.
package com.google.android.gms.internal.firebase_auth_api;

import unnamed.ClassPairWrapper;

public class zzgv {
    public final Class<?> zza;
    public final Class<?> zzb;

    public zzgv(Class<?> primitiveClass, Class<?> keyClass) {
        this.zza = primitiveClass;
        this.zzb = keyClass;
    }

    public static zzgv zza(zzgt serializer, Class<?> keyClass, Class<?> serializationClass) {
        return new ClassPairWrapper(keyClass, serializationClass, serializer);
    }
}

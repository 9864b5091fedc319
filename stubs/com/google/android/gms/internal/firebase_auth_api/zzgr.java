// Stands in for Firebase Auth's obfuscated internal class zzgr (a key serializer registered for a type URL and a serialization class); zza builds one, as unnamed/HmacKeyTemplates and TinkAesCmacKeys call it.
package com.google.android.gms.internal.firebase_auth_api;

public class zzgr {
    public final Object serializer;
    public final zzqv typeUrl;
    public final Class<?> serializationClass;

    private zzgr(Object serializer, zzqv typeUrl, Class<?> serializationClass) {
        this.serializer = serializer;
        this.typeUrl = typeUrl;
        this.serializationClass = serializationClass;
    }

    public static zzgr zza(Object serializer, zzqv typeUrl, Class<?> serializationClass) {
        return new zzgr(serializer, typeUrl, serializationClass);
    }
}

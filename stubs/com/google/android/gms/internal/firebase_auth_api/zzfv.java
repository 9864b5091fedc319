// Stands in for Firebase Auth's obfuscated internal class zzfv (a parameters parser registered for a type URL and a serialization class); zzb builds one, as unnamed/HmacKeyTemplates and TinkAesCmacKeys call it.
package com.google.android.gms.internal.firebase_auth_api;

public class zzfv {
    public final Object parser;
    public final zzqv typeUrl;
    public final Class<?> serializationClass;

    private zzfv(Object parser, zzqv typeUrl, Class<?> serializationClass) {
        this.parser = parser;
        this.typeUrl = typeUrl;
        this.serializationClass = serializationClass;
    }

    public static zzfv zzb(Object parser, zzqv typeUrl, Class<?> serializationClass) {
        return new zzfv(parser, typeUrl, serializationClass);
    }
}

// Stands in for Firebase Auth's obfuscated internal class zzfz (a parameters serializer for a parameters class and a serialization class); zza builds one, as unnamed/HmacKeyTemplates and TinkAesCmacKeys call it.
package com.google.android.gms.internal.firebase_auth_api;

public class zzfz {
    public final Object serializer;
    public final Class<?> parametersClass;
    public final Class<?> serializationClass;

    private zzfz(Object serializer, Class<?> parametersClass, Class<?> serializationClass) {
        this.serializer = serializer;
        this.parametersClass = parametersClass;
        this.serializationClass = serializationClass;
    }

    public static zzfz zza(Object serializer, Class<?> parametersClass, Class<?> serializationClass) {
        return new zzfz(serializer, parametersClass, serializationClass);
    }
}

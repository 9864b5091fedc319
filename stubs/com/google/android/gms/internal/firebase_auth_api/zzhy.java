// Stands in for Firebase Auth's obfuscated internal class zzhy (the AES-CMAC parameters serializer function); only its instance zza, which unnamed/TinkAesCmacKeys registers.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzhy {
    public static final zzhy zza = new zzhy();
}

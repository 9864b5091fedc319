// Stands in for Firebase Auth's obfuscated internal class zzhw (the AES-CMAC key serializer function); only its instance zza, which unnamed/TinkAesCmacKeys registers.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzhw implements zzgt {
    public static final zzhw zza = new zzhw();
}

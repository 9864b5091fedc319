// Stands in for Firebase Auth's obfuscated internal class zzhz (the AES-CMAC parameters parser function); only its instance zza, which unnamed/TinkAesCmacKeys registers.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzhz {
    public static final zzhz zza = new zzhz();
}

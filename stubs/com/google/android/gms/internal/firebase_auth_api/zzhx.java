// Stands in for Firebase Auth's obfuscated internal class zzhx (the AES-CMAC key parser function); only its instance zza, which unnamed/TinkAesCmacKeys registers.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzhx {
    public static final zzhx zza = new zzhx();
}

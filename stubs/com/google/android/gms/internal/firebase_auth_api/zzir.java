// Stands in for Firebase Auth's obfuscated internal class zzir (the HMAC parameters parser function); only its instance zza, which unnamed/HmacKeyTemplates registers.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzir {
    public static final zzir zza = new zzir();
}

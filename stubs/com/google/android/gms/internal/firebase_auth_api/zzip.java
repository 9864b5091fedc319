// Stands in for Firebase Auth's obfuscated internal class zzip (the HMAC key parser function); only its instance zza, which unnamed/HmacKeyTemplates registers.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzip {
    public static final zzip zza = new zzip();
}

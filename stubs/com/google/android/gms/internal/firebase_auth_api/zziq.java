// Stands in for Firebase Auth's obfuscated internal class zziq (the HMAC parameters serializer function); only its instance zza, which unnamed/HmacKeyTemplates registers.
package com.google.android.gms.internal.firebase_auth_api;

public final class zziq {
    public static final zziq zza = new zziq();
}

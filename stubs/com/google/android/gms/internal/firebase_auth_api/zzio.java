// Stands in for Firebase Auth's obfuscated internal class zzio (the HMAC key serializer function); only its instance zza, which unnamed/HmacKeyTemplates registers.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzio implements zzgt {
    public static final zzio zza = new zzio();
}

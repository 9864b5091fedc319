// Stands in for Firebase Auth's obfuscated internal class zzabj, a token response: zzb() the expiry value, zzc() the token (unnamed/SignOutCallback reads both).
package com.google.android.gms.internal.firebase_auth_api;

public class zzabj {
    private String expiresIn;
    private String token;

    public String zzb() {
        return expiresIn;
    }

    public String zzc() {
        return token;
    }
}

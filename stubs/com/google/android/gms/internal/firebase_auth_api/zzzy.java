// Stands in for Firebase Auth's obfuscated internal class zzzy, a token with its lifetime, expiry and type (unnamed/SignOutCallback builds one; AuthCallbackDispatcher and UpdateEmailOperation read it; zze() is the token).
package com.google.android.gms.internal.firebase_auth_api;

public class zzzy {
    private final String token;
    private final String expiresIn;
    private final Long expiry;
    private final String tokenType;

    public zzzy(String token, String expiresIn, Long expiry, String tokenType) {
        this.token = token;
        this.expiresIn = expiresIn;
        this.expiry = expiry;
        this.tokenType = tokenType;
    }

    public String zze() {
        return token;
    }
}

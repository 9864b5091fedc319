// Stands in for Firebase Auth's obfuscated internal class zzzy, a token with its refresh value, expiry and type (unnamed/SignOutCallback builds one; AuthCallbackDispatcher reads zze()).
package com.google.android.gms.internal.firebase_auth_api;

public class zzzy {
    private final String refreshToken;
    private final String accessToken;
    private final Long expiresIn;
    private final String tokenType;

    public zzzy(String refreshToken, String accessToken, Long expiresIn, String tokenType) {
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.tokenType = tokenType;
    }

    public String zze() {
        return accessToken;
    }
}

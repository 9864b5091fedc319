// Stands in for Firebase Auth's obfuscated internal class zzra, an update-email request: the user's token and the new email (unnamed/UpdateEmailOperation builds one).
package com.google.android.gms.internal.firebase_auth_api;

public class zzra {
    public final String token;
    public final String email;

    public zzra(String token, String email) {
        this.token = token;
        this.email = email;
    }
}

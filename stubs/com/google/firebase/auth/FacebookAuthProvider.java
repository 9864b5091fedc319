// Stands in for com.google.firebase.auth.FacebookAuthProvider (Firebase Auth): a credential from a Facebook token.
package com.google.firebase.auth;

public final class FacebookAuthProvider {

    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}

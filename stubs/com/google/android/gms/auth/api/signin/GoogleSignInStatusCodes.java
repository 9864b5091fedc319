// Stands in for com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes (Google Sign-In): the status code a
// sign-in that the user backed out of answers with.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes() {
    }
}

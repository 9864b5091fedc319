// Stands in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google Sign-In): the one test account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    GoogleSignInAccount() {
    }

    public String getId() {
        return "100000000000000000001";
    }

    public String getIdToken() {
        return "test-google-id-token";
    }
}

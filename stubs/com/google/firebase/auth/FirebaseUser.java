// Stands in for com.google.firebase.auth.FirebaseUser (Firebase Auth): the one test user, with no photo.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    FirebaseUser() {
    }

    public String getDisplayName() {
        return "Test User";
    }

    public String getEmail() {
        return "test.user@example.com";
    }

    public Uri getPhotoUrl() {
        return null;
    }
}

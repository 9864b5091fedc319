// Stands in for com.google.firebase.auth.FirebaseUser (Firebase Auth): the one test user, with no photo and no access token (zzf, as unnamed/UpdateEmailOperation reads it).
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

    public String zzf() {
        return null;
    }
}

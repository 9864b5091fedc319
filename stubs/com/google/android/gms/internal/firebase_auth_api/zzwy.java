// Stands in for Firebase Auth's obfuscated internal class zzwy; a builds the signed-in user from the backend's account info, as unnamed/UpdateEmailOperation calls it. No auth backend here: there is no account info, so no user.
package com.google.android.gms.internal.firebase_auth_api;

import com.google.firebase.FirebaseApp;

public final class zzwy {
    public static Object a(FirebaseApp app, Object accountInfo) {
        return null;
    }
}

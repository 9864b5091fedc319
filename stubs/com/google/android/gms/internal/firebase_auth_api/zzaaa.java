// Stands in for Firebase Auth's obfuscated internal class zzaaa; zza turns an expiry value in seconds into a number, as unnamed/SignOutCallback calls it.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzaaa {
    public static long zza(String seconds) {
        return Long.parseLong(seconds);
    }
}

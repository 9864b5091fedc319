// Stands in for Firebase Auth's obfuscated internal class zzaap, a backend response whose zzc() value unnamed/ResultForwarder passes on.
package com.google.android.gms.internal.firebase_auth_api;

public class zzaap {
    private String value;

    public String zzc() {
        return value;
    }
}

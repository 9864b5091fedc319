// Stands in for Firebase Auth's obfuscated internal class zzgt, the factory held by unnamed/ClassPairWrapper (type only).
package com.google.android.gms.internal.firebase_auth_api;

public interface zzgt {
}

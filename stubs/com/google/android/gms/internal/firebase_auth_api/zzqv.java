// Stands in for Firebase Auth's obfuscated internal class zzqv, a key/token value named by unnamed/FirebaseTokenPair (type only).
package com.google.android.gms.internal.firebase_auth_api;

public class zzqv {
}

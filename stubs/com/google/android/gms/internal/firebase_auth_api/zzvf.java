// Stands in for Firebase Auth's obfuscated internal class zzvf, the service that sends the next request of an auth flow (unnamed/SignOutCallback, KeyPairHolder call c, d). No auth backend is reached here, so nothing is sent and no callback is answered.
package com.google.android.gms.internal.firebase_auth_api;

public class zzvf {
    public static void c(zzvf service, zzzy token, Object request, Boolean flag, zzxa callback, zzyg listener) {
    }

    public static void d(zzvf service, zzaba response, zzxa callback, zzyg listener) {
    }
}

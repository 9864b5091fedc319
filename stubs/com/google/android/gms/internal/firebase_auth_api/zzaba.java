// Stands in for Firebase Auth's obfuscated internal class zzaba, a backend response that unnamed/KeyPairHolder hands to zzvf.d (type only).
package com.google.android.gms.internal.firebase_auth_api;

public class zzaba {
}

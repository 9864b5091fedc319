// Stands in for Firebase Auth's internal interface e1 as the app's build names it (the HPKE KDF), made by j1 for unnamed/HpkeKeyManager (type only).
package com.google.android.gms.internal.firebase_auth_api;

public interface e1 {
}

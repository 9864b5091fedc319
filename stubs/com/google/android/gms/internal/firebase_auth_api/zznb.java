// Stands in for Firebase Auth's obfuscated internal class zznb (tink's HpkeKem enum); zza names a KEM number for a message, as unnamed/HpkeKeyManager calls it.
package com.google.android.gms.internal.firebase_auth_api;

public final class zznb {
    public static String zza(int kem) {
        return Integer.toString(kem);
    }
}

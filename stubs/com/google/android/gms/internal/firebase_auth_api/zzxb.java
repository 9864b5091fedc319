// Stands in for Firebase Auth's obfuscated internal interface zzxb, the auth backend API; zzb sends an update-email request, as unnamed/UpdateEmailOperation calls it.
package com.google.android.gms.internal.firebase_auth_api;

public interface zzxb {
    void zzb(zzra request, zzxa callback);
}

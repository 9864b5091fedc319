// Stands in for Firebase Auth's obfuscated internal interface zzxa, the callback of one auth operation: zzh gets a failure status, zzl a string result (as unnamed/ResultForwarder, SignOutCallback call it).
package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.common.api.Status;

public interface zzxa {
    void zzh(Status status);

    void zzl(String result);
}

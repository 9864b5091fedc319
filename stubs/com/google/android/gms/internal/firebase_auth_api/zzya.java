// Stands in for Firebase Auth's obfuscated internal class zzya, the response handler of one auth operation and the task it completes (unnamed/UpdateEmailOperation builds one).
package com.google.android.gms.internal.firebase_auth_api;

import com.google.android.gms.tasks.TaskCompletionSource;

import unnamed.AuthApiOperation;

public class zzya {
    public final AuthApiOperation operation;
    public final TaskCompletionSource source;

    public zzya(AuthApiOperation operation, TaskCompletionSource source) {
        this.operation = operation;
        this.source = source;
    }
}

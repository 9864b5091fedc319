// Stands in for the Facebook SDK's FacebookSdk as its obfuscated copies name it (not on the class path; sign-in is hidden): logging behaviours, the application context (set when the SDK is initialized, never here) and the SDK's executor.
package com.facebook;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashSet;
import java.util.concurrent.Executor;

public final class e {
    public static final HashSet<l> a_4 = new HashSet<>();
    public static Context j;

    public static Executor a() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }
}

// Stands in for com.zhy.http.okhttp.utils.Platform (okhttputils): the executor that runs callbacks on the main thread.
package com.zhy.http.okhttp.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class Platform {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Executor executor() {
        return handler::post;
    }
}

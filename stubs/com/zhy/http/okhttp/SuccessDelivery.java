// Stands in for the success hand-over of com.zhy.http.okhttp.OkHttpUtils (okhttputils): run on the main thread,
// it gives the parsed result to the callback, then ends the call.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.Callback;

public class SuccessDelivery implements Runnable {
    private final Callback callback;
    private final Object result;
    private final int id;

    public SuccessDelivery(OkHttpUtils utils, Callback callback, Object result, int id) {
        this.callback = callback;
        this.result = result;
        this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        callback.onResponse(result, id);
        callback.onAfter(id);
    }
}

// Stands in for com.zhy.http.okhttp.OkHttpUtils (okhttputils): the shared OkHttpClient the app's requests run on,
// and the hand-over of callback results to the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.utils.Platform;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpUtils instance;

    public final OkHttpClient client;
    public final Platform deliveryPlatform = new Platform();

    private OkHttpUtils(OkHttpClient client) {
        this.client = client != null ? client : new OkHttpClient();
    }

    /** The app hands over its client once, at start; later calls keep the first one. */
    public static OkHttpUtils initClient(OkHttpClient client) {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils(client);
                }
            }
        }
        return instance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public void sendFailure(Call call, Exception e, Callback callback, int id) {
        if (callback == null) {
            return;
        }
        deliveryPlatform.executor().execute(() -> {
            callback.onError(call, e, id);
            callback.onAfter(id);
        });
    }
}

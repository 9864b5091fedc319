/*
 * Handles the reply to the version config request: the body is parsed by ResponseParser, and a
 * valid reply marks a new version on the app and broadcasts its data locally. Errors are ignored
 * beyond their null checks.
 */
package com.app.alescore;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.alescore.app.MyApp;
import com.app.alescore.util.AppUiUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import kotlin.jvm.internal.Intrinsics;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;
import unnamed.ResponseParser;

public final class VersionDataCallback extends Callback {
    public final BaseActivity activity;

    public VersionDataCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int maxRetries) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(e, "e");
    }

    @Override
    public void onResponse(Object result, int statusCode) {
        JSONObject data = (JSONObject) result;
        if (data != null) {
            JSONObject jsonObjectV = data.getJSONObject("data");
            // All three conditions must hold: code must equal the string "1" (a numeric 1 fails
            // equals), a data object must exist, and its vt field must pass isNonEmptyString; any
            // other reply is dropped without notice.
            if (Intrinsics.areEqual("1", data.get("code")) && jsonObjectV != null && AppUiUtils.isNonEmptyString(jsonObjectV.getString("vt"))) {
                MyApp.Companion.onNewVersion();
                // Hands the version data to listeners of ACTION_GET_VERSION_DATA
                Intent intent = new Intent("ACTION_GET_VERSION_DATA");
                // The extra holds only the inner data object as a JSON string, not the whole
                // reply.
                intent.putExtra("data", jsonObjectV.toJSONString());
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
            }
        }
    }

    @Override
    public Object parseNetworkResponse(Response response, int statusCode) throws IOException {
        Intrinsics.checkNotNullParameter(response, "response");
        return ResponseParser.parse(response.body());
    }
}

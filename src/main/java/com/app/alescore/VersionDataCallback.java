package com.app.alescore;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.alescore.app.MyApp;
import com.app.alescore.util.AppUiUtils;

import java.io.IOException;

import unnamed.Call;
import unnamed.HttpResponse;
import unnamed.Intrinsics;
import unnamed.JsonObject;
import unnamed.ResponseCallback;
import unnamed.ResponseParser;

public final class VersionDataCallback extends ResponseCallback {
    public final BaseActivity activity;

    public VersionDataCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, Exception e, int maxRetries) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(e, "e");
    }

    @Override
    public void onSuccess(Object result, int statusCode) {
        JsonObject data = (JsonObject) result;
        if (data != null) {
            JsonObject jsonObjectV = data.getJsonObject("data");
            if (Intrinsics.areEqual("1", data.get("code")) && jsonObjectV != null && AppUiUtils.isNonEmptyString(jsonObjectV.getString("vt"))) {
                MyApp.Companion.onNewVersion();
                // Hands the version data to listeners of ACTION_GET_VERSION_DATA
                Intent intent = new Intent("ACTION_GET_VERSION_DATA");
                intent.putExtra("data", jsonObjectV.toJsonString());
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
            }
        }
    }

    @Override
    public Object parseResponse(HttpResponse response, int statusCode) throws IOException {
        Intrinsics.checkNotNullParameter(response, "response");
        return ResponseParser.parse(response.body);
    }
}

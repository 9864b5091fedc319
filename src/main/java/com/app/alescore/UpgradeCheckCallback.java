package com.app.alescore;

import android.app.PendingIntent;

import java.io.IOException;
import java.util.Objects;

import unnamed.Call;
import unnamed.ErrorLogger;
import unnamed.HttpResponse;
import unnamed.Intrinsics;
import unnamed.JsonObject;
import unnamed.ResponseCallback;
import unnamed.ResponseParser;
import unnamed.Result04ClickListener;
import unnamed.UpdateInfo;
import unnamed.UpdateManager;
import unnamed.UpdateOptions;

/**
 * Collects upgradeType from the server. After the request ends, it starts an update flow only if
 * the server marked the upgrade as required.
 */
public final class UpgradeCheckCallback extends ResponseCallback {
    public final UpdateInfo checker;
    public final UpdateManager scheduler;
    public final BaseActivity activity;
    public int upgradeRequired;

    public UpgradeCheckCallback(UpdateInfo updateInfo, UpdateManager updateManager, BaseActivity baseActivity) {
        this.checker = updateInfo;
        this.scheduler = updateManager;
        this.activity = baseActivity;
    }

    @Override
    public void onAfter(int i) {
        try {
            UpdateInfo updateInfo = checker;
            // upgradeRequired is 1 only if onResponse saw upgradeType 2. Otherwise it stays 0.
            int type = upgradeRequired;
            Objects.requireNonNull(updateInfo);
            PendingIntent intent = updateInfo.getUpdateIntent(UpdateOptions.ofType(type));
            // If no intent exists for the requested type, the check falls back to type 0.
            if (intent == null) {
                upgradeRequired = 0;
            }
            // The update flow starts only when availability is 2 and an intent exists for the
            // final type.
            if (checker.availability != 2) {
                return;
            }
            if (checker.getUpdateIntent(UpdateOptions.ofType(upgradeRequired)) == null) {
                return;
            }
            UpdateManager updateManager = scheduler;
            updateManager.registerListener(new Result04ClickListener(updateManager));
            // The listener is registered before the flow starts. 10 is passed as the request code.
            scheduler.startUpdateFlow(checker, upgradeRequired, activity, 10);
        } catch (Throwable thrown) {
            // A failure is rethrown as it is, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onResponse(Object obj, int i) {
        JsonObject jsonObject = (JsonObject) obj;
        if (jsonObject != null) {
            JsonObject data = jsonObject.getJSONObject("data");
            if (data != null && data.getIntValue("upgradeType") == 2) {
                upgradeRequired = 1;
            }
        }
    }

    @Override
    public Object parseNetworkResponse(HttpResponse httpResponse, int i) throws IOException {
        Intrinsics.checkNotNullParameter(httpResponse, "response");
        return ResponseParser.parse(httpResponse.body);
    }

    @Override
    public void onError(Call call, Exception exc, int i) {
        ErrorLogger.log(call, "call", exc, "e");
    }

    // rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Chooses and starts a Play in-app update flow after a server check. onResponse sets
 * upgradeRequired to 1 when the reply's data has upgradeType 2; otherwise it stays 0. onAfter,
 * which the HTTP library runs once the request has finished, then starts the flow of that type,
 * but only if Play reports an update and allows the type. The update info and manager come from an
 * earlier Play query and are only read here.
 */
package com.app.alescore;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import unnamed.ErrorLogger;
import okhttp3.Response;
import kotlin.jvm.internal.Intrinsics;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;
import unnamed.ResponseParser;
import unnamed.Result04ClickListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;

public final class UpgradeCheckCallback extends Callback {
    public final AppUpdateInfo checker;
    public final AppUpdateManager scheduler;
    public final BaseActivity activity;
    /**
     * Passed to Play as the update type: 0 is FLEXIBLE and 1 is IMMEDIATE. It starts at 0 and only
     * onResponse raises it.
     */
    public int upgradeRequired;

    public UpgradeCheckCallback(AppUpdateInfo updateInfo, AppUpdateManager updateManager, BaseActivity baseActivity) {
        this.checker = updateInfo;
        this.scheduler = updateManager;
        this.activity = baseActivity;
    }

    @Override
    public void onAfter(int i) {
        try {
            AppUpdateInfo updateInfo = checker;
            int type = upgradeRequired;
            Objects.requireNonNull(updateInfo);
            boolean allowed = updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(type));
            // If Play does not allow the requested type, the flow falls back to flexible (0).
            if (!allowed) {
                upgradeRequired = 0;
            }
            // 2 is UpdateAvailability.UPDATE_AVAILABLE. Any other state starts nothing.
            if (checker.updateAvailability() != 2) {
                return;
            }
            // This re-checks after the fallback. If even the flexible type is not allowed, no flow
            // starts.
            if (!checker.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(upgradeRequired))) {
                return;
            }
            AppUpdateManager updateManager = scheduler;
            // The listener is registered on the manager before the flow starts, so it is in place
            // for the install updates that follow.
            updateManager.registerListener(new Result04ClickListener(updateManager));
            // Request code 10 is the code that comes back with the flow's result in the activity.
            scheduler.startUpdateFlowForResult(checker, upgradeRequired, activity, 10);
        } catch (Throwable thrown) {
            // Any failure, checked or not, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onResponse(Object obj, int i) {
        JSONObject jsonObject = (JSONObject) obj;
        if (jsonObject != null) {
            JSONObject data = jsonObject.getJSONObject("data");
            if (data != null && data.getIntValue("upgradeType") == 2) {
                upgradeRequired = 1;
            }
        }
    }

    @Override
    public Object parseNetworkResponse(Response httpResponse, int i) throws IOException {
        Intrinsics.checkNotNullParameter(httpResponse, "response");
        return ResponseParser.parse(httpResponse.body());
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

/*
 * Once Play has the app's update info, asks the server whether the upgrade is required
 * (getConfigUpgrade); UpgradeCheckCallback then starts the Play update flow.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.request.PostStringRequest;
import com.app.alescore.BaseActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.UpgradeCheckCallback;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

public final class UpdateInfoListener implements OnSuccessListener<AppUpdateInfo> {
    private final BaseActivity activity;
    private final AppUpdateManager manager;

    public UpdateInfoListener(BaseActivity activity, AppUpdateManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        JSONObject params = MainActivity.Companion.createCommonForNet(activity, "getConfigUpgrade");
        params.put("channel", 420101);
        params.put("channelBaiDu", "google");
        params.put("hashKey", MainActivity.Companion.getHashKey(activity));
        PostStringRequest request = new PostStringRequest("https://api.matchcenter.example/league/data", null, null, null, params.toJSONString(), null, 0);
        new HttpClient(request).enqueue(new UpgradeCheckCallback(info, manager, activity));
    }
}

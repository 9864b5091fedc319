/*
 * Shows the about screen and checks for app updates. onCreate fills in the title, a linked support
 * email and a fixed version label, and wires the back arrow, the email and the fuWu and yinSi rows
 * to small static handlers that forward to AppUiUtils or MainActivity.Companion. runUpdateCheck,
 * reached through the static checkUpdate, either asks the Play core AppUpdateManager for update
 * info or posts a config request whose reply goes to VersionDataCallback.
 */
package com.app.alescore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.SafeTextView;
import com.supascore.app.R;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import kotlin.jvm.internal.Intrinsics;
import com.alibaba.fastjson.JSONObject;
import unnamed.ResourceIds;
import unnamed.UpdateInfoListener;

public final class AboutActivity extends LoadingActivity {
    /**
     * Same action string that VersionDataCallback broadcasts with the version data, so receivers
     * can filter on this constant.
     */
    public static final String ACTION_GET_VERSION_DATA = "ACTION_GET_VERSION_DATA";

    public static final Companion Companion = new Companion(null);
    public static final int GOOGLE_UPDATE_REQUEST_CODE = 10;

    /**
     * Static entry point that forwards to the companion, so Java callers can run the check without
     * going through Companion.
     */
    public static final void checkUpdate(BaseActivity activity) {
        Companion.runUpdateCheck(activity);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final void runUpdateCheck(BaseActivity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            if (Intrinsics.areEqual("google", "google")) {
                final AppUpdateManager create = AppUpdateManagerFactory.create(activity);
                Intrinsics.checkNotNullExpressionValue(create, "create(activity)");
                // Only the success case is handled: on success the update info goes to
                // UpdateInfoListener together with the activity and this same manager instance,
                // and a failed lookup has no listener here.
                create.getAppUpdateInfo().addOnSuccessListener(new UpdateInfoListener(activity, create));
                return;
            }
            MainActivity.Companion companion = MainActivity.Companion;
            // Starts from the common request fields for the getConfigUpgrade action, then adds the
            // channel fields and the app's signing hash key before the whole object is sent as a
            // JSON string in a POST body.
            JSONObject params = companion.createCommonForNet(activity, "getConfigUpgrade");
            params.put("channel", 420101);
            params.put("channelBaiDu", "google");
            params.put("hashKey", companion.getSignHashKey(activity));
            String json = params.toJSONString();
            PostStringRequest build = new PostStringRequest("https://api.matchcenter.example/league/data", null, null, null, json, null, 0);
            // The reply is parsed and handled asynchronously by VersionDataCallback, which keeps
            // this activity for its local broadcast.
            new HttpClient(build).enqueue(new VersionDataCallback(activity));
        }
    }

    private static final void onCreate$lambda_0(AboutActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.onBackPressed();
    }

    private static final void onCreate$lambda_1(AboutActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        AppUiUtils.sendEmail(this$0.activity, "support@matchcenter.example");
    }

    private static final void onCreate$lambda_2(AboutActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        MainActivity.Companion companion = MainActivity.Companion;
        BaseActivity activity = this$0.activity;
        Intrinsics.checkNotNullExpressionValue(activity, "activity");
        companion.doFuWuNet(activity);
    }

    public static final void onCreate$lambda_3(AboutActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        MainActivity.Companion companion = MainActivity.Companion;
        BaseActivity activity = this$0.activity;
        Intrinsics.checkNotNullExpressionValue(activity, "activity");
        companion.doYinSiNet(activity);
    }

    /**
     * Binds the views after setContentView; each findViewById cast assumes activity_about holds
     * these ids with these widget types, otherwise a ClassCastException or NullPointerException is
     * thrown.
     */
    @Override
    @SuppressLint({"SetTextI18n"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        ((ImageView) findViewById(ResourceIds.backIv)).setOnClickListener(view -> onCreate$lambda_0(this, view));
        ((SafeTextView) findViewById(ResourceIds.titleTv)).setText(getString(R.string.about_us));
        ((SafeTextView) findViewById(ResourceIds.email)).setText(Html.fromHtml(getString(R.string.email) + ": <font color='#0092e0'>support@matchcenter.example</font>"));
        ((SafeTextView) findViewById(ResourceIds.email)).setOnClickListener(view -> onCreate$lambda_1(this, view));
        ((SafeTextView) findViewById(ResourceIds.version)).setText(getString(R.string.version) + ": v1.5.0");
        ((LinearLayout) findViewById(ResourceIds.fuWu)).setOnClickListener(view -> onCreate$lambda_2(this, view));
        ((LinearLayout) findViewById(ResourceIds.yinSi)).setOnClickListener(view -> onCreate$lambda_3(this, view));
    }

    /**
     * Runs the same handler as a click on the fuWu row, including its non-null check on the
     * activity.
     */
    public static void openTermsOfService(AboutActivity activity, View view) {
        onCreate$lambda_2(activity, view);
    }

    /**
     * Runs the same handler as a click on the email text, opening the email sender for the support
     * address.
     */
    public static void onViewClick(AboutActivity activity, View view) {
        onCreate$lambda_1(activity, view);
    }
}

/*
 * Shows the settings menu, where rows open other screens and labels show the stored default page
 * and language. onCreate wires the row click listeners, fills in both labels and registers a local
 * broadcast receiver for "ACTION_CHANGE_L". That receiver closes the screen when the broadcast
 * arrives, and onDestroy unregisters the same receiver instance. initPageSetting runs in both
 * onCreate and onResume, so the default-page label is refreshed whenever the screen returns to the
 * front. The private lambda methods hold the click behaviour, and the public static methods
 * forward to them.
 */
package com.app.alescore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.alescore.widget.SafeTextView;
import com.supascore.app.R;

import unnamed.AboutClickListener;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.IntentUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MatchSettingClickListener;
import unnamed.PrefsUtils;
import unnamed.ResourceIds;

public final class SettingActivity extends LoadingActivity {

    /**
     * Holds no members; it exists only as the class's companion instance.
     */
    public static final SettingActivity.SettingCompanion Companion = new SettingActivity.SettingCompanion((DefaultConstructorMarker) null);
    /**
     * Closes this settings screen whenever a local "ACTION_CHANGE_L" broadcast arrives while it is
     * registered.
     */
    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = IntentUtils.getAction(context, "context", intent, "intent");
            // The hash comparison is a quick prefilter, and equals still confirms the exact
            // action, so a colliding string cannot close the screen; a null action is ignored.
            if (action != null && action.hashCode() == 1288160102
                    && action.equals("ACTION_CHANGE_L")) {
                SettingActivity.this.finish();
            }

        }
    };

    /**
     * Turns the stored long into a label: 0 gives match, 1 live, 2 explore, 3 favorites and 4
     * league data. Any other value, for example 7, also shows match. Nothing happens if the label
     * view is missing.
     */
    private final void initPageSetting() {
        SafeTextView defaultPageTv = (SafeTextView) this.findViewById(ResourceIds.defaultPageTv);
        if (defaultPageTv != null) {
            long page = PrefsUtils.getLong(this.activity, "MAIN_DEFAULT_PAGE");
            CharSequence text;
            if (page != 0L) {
                if (page == 1L) {
                    text = this.getString(R.string.live);
                } else if (page == 2L) {
                    text = this.getString(R.string.explore);
                } else if (page == 3L) {
                    text = this.getString(R.string.favorites);
                } else if (page == 4L) {
                    text = this.getString(R.string.league_data);
                } else {
                    text = this.getString(R.string.match);
                }
            } else {
                text = this.getString(R.string.match);
            }

            defaultPageTv.setText(text);
        }

    }

    // Click entry points used by the listeners set in onCreate.
    public static void onDefaultPageClicked(SettingActivity activity, View view) {
        onDefaultPageClicked$lambda$7(activity, view);
    }

    public static void onAboutClicked(SettingActivity activity, View view) {
        onAboutClicked$lambda$8(activity, view);
    }

    public static void onLangClicked(SettingActivity activity, View view) {
        onLangClicked$lambda$9(activity, view);
    }

    public static void onMyInfoClicked(SettingActivity activity, View view) {
        onMyInfoClicked$lambda$10(activity, view);
    }

    public static void onNoticeClicked(SettingActivity activity, View view) {
        onNoticeClicked$lambda$12(activity, view);
    }

    public static void onMatchSettingClicked(SettingActivity activity, View view) {
        onMatchSettingClicked$lambda$15(activity, view);
    }

    public static void onBackClicked(SettingActivity activity, View view) {
        onBackClicked$lambda$16(activity, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_setting);
        ImageView backIv = (ImageView) this.findViewById(ResourceIds.backIv);
        if (backIv != null) {
            // -1 as an ARGB int is opaque white, so the back icon is tinted white.
            backIv.setColorFilter(-1);
        }

        ImageView backButton = (ImageView) this.findViewById(ResourceIds.backIv);
        if (backButton != null) {
            backButton.setOnClickListener(new PlayerClickListener(this));
        }
        SafeTextView titleTv = (SafeTextView) this.findViewById(ResourceIds.titleTv);
        if (titleTv != null) {
            titleTv.setText((CharSequence) this.getString(R.string.settings));
        }

        ((LinearLayout) this.findViewById(ResourceIds.matchSetting)).setOnClickListener(new MatchSettingClickListener(this));
        ((LinearLayout) this.findViewById(ResourceIds.noticeSetting)).setOnClickListener(new ActivityClickRouter(this));
        // Fills the default-page label once here; onResume repeats this to pick up later changes.
        this.initPageSetting();
        ((LinearLayout) this.findViewById(ResourceIds.defaultPageSetting)).setOnClickListener(new MixedClickRouter(this));
        SafeTextView langTv = (SafeTextView) this.findViewById(ResourceIds.langTv);
        String language = PrefsUtils.getLanguage(this.activity);
        // The stored language must be non-null before it is turned into a display name by
        // MainActivity.Companion.getLangName.
        Intrinsics.checkNotNullExpressionValue(language, "getLanguage(activity)");
        langTv.setText((CharSequence) MainActivity.Companion.getLangName(language));
        ((LinearLayout) this.findViewById(ResourceIds.langSetting)).setOnClickListener(new PlayerManagerClickRouter(this));
        ((LinearLayout) this.findViewById(ResourceIds.myInfo)).setOnClickListener(v -> onMyInfoClicked(this, v));
        ((LinearLayout) this.findViewById(ResourceIds.about)).setOnClickListener(new AboutClickListener(this));
        IntentFilter intentFilter = new IntentFilter("ACTION_CHANGE_L");
        // Registered with the activity context; onDestroy must unregister this same receiver
        // instance to avoid leaking the activity.
        LocalBroadcastManager.getInstance((Context) this.activity).registerReceiver(this.localReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance((Context) this.activity).unregisterReceiver(this.localReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the label after returning from another screen, such as the default-page picker
        // opened below.
        this.initPageSetting();
    }

    private static final void onDefaultPageClicked$lambda$7(SettingActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Context activity = this$0.activity;
        Intrinsics.checkNotNullExpressionValue(activity, "activity");
        // Opens the default-page picker; its result is shown when onResume calls initPageSetting
        // again.
        activity.startActivity(new Intent(activity, DefaultPageSettingActivity.class));
    }

    private static final void onAboutClicked$lambda$8(SettingActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Context activity = this$0.activity;
        Intrinsics.checkNotNullExpressionValue(activity, "activity");
        Intrinsics.checkNotNullParameter(activity, "context");
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    private static final void onLangClicked$lambda$9(SettingActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Context activity = this$0.activity;
        Intrinsics.checkNotNullExpressionValue(activity, "activity");
        activity.startActivity(new Intent(activity, LangSettingActivity.class));
    }

    private static final void onMyInfoClicked$lambda$10(SettingActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // With no logged-in user, the login screen is opened with a null second argument;
        // otherwise the user info screen is opened.
        if (this$0.getCurrentUser() == null) {
            LoginActivity.startActivity(this$0.activity, null);
        } else {
            Context activity = this$0.activity;
            Intrinsics.checkNotNullExpressionValue(activity, "activity");
            activity.startActivity(new Intent(activity, UserInfoActivity.class));
        }

    }

    private static final void onNoticeClicked$lambda$12(SettingActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Context activity = this$0.activity;
        Intrinsics.checkNotNullExpressionValue(activity, "activity");
        activity.startActivity(new Intent(activity, NoticeSettingActivity.class));
    }

    private static final void onMatchSettingClicked$lambda$15(SettingActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        BaseActivity activity = this$0.activity;
        Intrinsics.checkNotNullExpressionValue(activity, "activity");
        // Opens the match settings screen with 0 as its second argument.
        MatchSettingActivity.Companion.start(activity, 0);
    }

    private static final void onBackClicked$lambda$16(SettingActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Back simply defers to the normal back handling.
        this$0.onBackPressed();
    }

    public static final class SettingCompanion {
        public SettingCompanion(DefaultConstructorMarker marker) {}
    }

}

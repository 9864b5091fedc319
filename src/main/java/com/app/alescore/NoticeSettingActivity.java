/*
 * Shows the notification settings screen: a master switch backed by the "push" preference, plus
 * football and basketball rows that open their detail screens and show how many of their options
 * are on. onCreate fills the switch and counters from saved preferences. onResume asks
 * MainActivity to reload user settings from the network, after which UserSettingCallback re-reads
 * the same preferences, attaches the switch listener and recounts. initEnable keeps both rows
 * unclickable, with grey labels, while the switch is off. The hint icon opens a dimmed popup that
 * its ok button closes.
 */
package com.app.alescore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.app.alescore.widget.SafeTextView;
import com.supascore.app.R;

import com.zyyoona7.popup.EasyPopup;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.NoticeSwitchChangeListener;
import com.zyyoona7.popup.BasePopup;
import unnamed.PrefsUtils;
import unnamed.ResourceIds;
import kotlin.Unit;

public final class NoticeSettingActivity extends BaseActivity {
    public static final NoticeSettingLauncher Companion = new NoticeSettingLauncher();

    /**
     * Static entry point that opens this screen from any context; a null context fails the Kotlin
     * parameter check before anything starts.
     */
    public static final void startActivity(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        context.startActivity(new Intent(context, NoticeSettingActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notice_setting);
        ((ImageView) findViewById(ResourceIds.backIv)).setOnClickListener(view -> onCreate$lambda_0(this, view));
        ((SafeTextView) findViewById(ResourceIds.titleTv)).setText(getString(R.string.notification_settings));

        // Counters are drawn from stored preferences straight away, so the rows show numbers
        // before the network reload started in onResume completes.
        initFBEnableCount();
        initBKEnableCount();

        ((LinearLayout) findViewById(ResourceIds.fbView)).setOnClickListener(view -> onCreate$lambda_1(this, view));

        ((LinearLayout) findViewById(ResourceIds.bkView)).setOnClickListener(view -> onCreate$lambda_2(this, view));

        ((ImageView) findViewById(ResourceIds.noticeHintIv)).setOnClickListener(view -> onCreate$lambda_4(this, view));

        ((SwitchCompat) findViewById(ResourceIds.noticeSwitch)).setChecked(PrefsUtils.getBoolean(activity, "push", false));

        // Must run after the row click listeners above: setting an OnClickListener makes a view
        // clickable again, so an earlier initEnable(false) would be undone and the rows would stay
        // tappable with the switch off.
        initEnable(((SwitchCompat) findViewById(ResourceIds.noticeSwitch)).isChecked());
    }

    private static final void onCreate$lambda_0(final NoticeSettingActivity noticeSettingActivity, View view) {
        Intrinsics.checkNotNullParameter(noticeSettingActivity, "this$0");
        noticeSettingActivity.onBackPressed();
    }

    private static final void onCreate$lambda_1(final NoticeSettingActivity noticeSettingActivity, View view) {
        Intrinsics.checkNotNullParameter(noticeSettingActivity, "this$0");
        // Taps only reach this handler while initEnable has left the row clickable.
        noticeSettingActivity.activity.startActivity(new Intent(noticeSettingActivity.activity, FBNoticeSettingActivity.class));
    }

    private static final void onCreate$lambda_2(final NoticeSettingActivity noticeSettingActivity, View view) {
        Intrinsics.checkNotNullParameter(noticeSettingActivity, "this$0");
        noticeSettingActivity.activity.startActivity(new Intent(noticeSettingActivity.activity, BKNoticeSettingActivity.class));
    }

    static final void onCreate$lambda_4(final NoticeSettingActivity noticeSettingActivity, View view) {
        Intrinsics.checkNotNullParameter(noticeSettingActivity, "this$0");
        // A new popup is built on every tap; it dims the whole window behind it and can be closed
        // by touching outside or by its ok button, which dismisses this same captured instance.
        final EasyPopup build = new EasyPopup();
        build.setContentView(noticeSettingActivity.activity, R.layout.layout_match_notice_hint);
        BasePopup base = build;
        base.setAnimationStyle(R.style.DialogPopAnim);
        base.setWidth(-1);
        base.setHeight(-2);
        base.setFocusAndOutsideEnable(true);
        base.setBackgroundDimEnable(true);
        base.setDimValue(0.5f);
        base.setDimColor(-16777216);
        base.setDimView((ViewGroup) noticeSettingActivity.activity.getWindow().getDecorView());
        base.apply();
        build.findViewById(R.id.ok).setOnClickListener(okView -> onCreate$lambda_4$lambda_3(build, okView));
        // Any exception from showing the popup is caught and dropped, so the tap then shows
        // nothing.
        try {
            build.showAtLocation(noticeSettingActivity.activity.getWindow().getDecorView(), 17, 0, 0);
        } catch (Exception unused) {
        }
    }
    private static final void onCreate$lambda_4$lambda_3(EasyPopup centerPopup, View view) {
        centerPopup.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the front, so the switch and both counters are recomputed from
        // the reloaded settings each time; the UI work happens in the callback.
        MainActivity.Companion.getUserSettingFromNet(activity, new UserSettingCallback());
    }

    /**
     * Mirrors the switch onto the rows: true gives all three labels one text colour and makes both
     * rows clickable, false gives another colour and blocks taps. The switch itself is not changed
     * here.
     */
    public final void initEnable(boolean isChecked) {
        if (isChecked) {
            ((SafeTextView) findViewById(ResourceIds.noticeLabelTv)).setTextColor(0xFF000000);
            ((SafeTextView) findViewById(ResourceIds.fbLabelTv)).setTextColor(0xFF000000);
            ((SafeTextView) findViewById(ResourceIds.bkLabelTv)).setTextColor(0xFF000000);
            ((LinearLayout) findViewById(ResourceIds.fbView)).setClickable(true);
            ((LinearLayout) findViewById(ResourceIds.bkView)).setClickable(true);
            // Every call with true, both from onCreate and from each network callback, also asks
            // MainActivity to show its notification hint.
            MainActivity.Companion.showNotificationHint(activity);
        } else {
            ((SafeTextView) findViewById(ResourceIds.noticeLabelTv)).setTextColor(0xFF999999);
            ((SafeTextView) findViewById(ResourceIds.fbLabelTv)).setTextColor(0xFF999999);
            ((SafeTextView) findViewById(ResourceIds.bkLabelTv)).setTextColor(0xFF999999);
            ((LinearLayout) findViewById(ResourceIds.fbView)).setClickable(false);
            ((LinearLayout) findViewById(ResourceIds.bkView)).setClickable(false);
        }
    }
    @SuppressLint("SetTextI18n")
    private final void initFBEnableCount() {
        int i;
        // Counts the ten football options that are on, each key defaulting to true: with nothing
        // saved the label reads 10/10, and with fbMatchGoal and fbMatchRedCard saved as false it
        // reads 8/10.
        boolean booleanValue = PrefsUtils.getBoolean(activity, "fbMatchBefore5", true);
        if (booleanValue) {
            i = 1;
        } else {
            i = 0;
        }
        if (PrefsUtils.getBoolean(activity, "fbMatchHalfScore", true)) {
            i++;
        }
        if (PrefsUtils.getBoolean(activity, "fbMatchFullScore", true)) {
            i++;
        }
        if (PrefsUtils.getBoolean(activity, "fbMatchGoal", true)) {
            i++;
        }
        if (PrefsUtils.getBoolean(activity, "fbMatchRedCard", true)) {
            i++;
        }
        if (PrefsUtils.getBoolean(activity, "fbMatchYellowCard", true)) {
            i++;
        }
        if (PrefsUtils.getBoolean(activity, "fbMatchCornerBall", true)) {
            i++;
        }
        if (PrefsUtils.getBoolean(activity, "fbMatchBefore", true)) {
            i++;
        }
        if (PrefsUtils.getBoolean(activity, "fbMatchLineup", true)) {
            i++;
        }
        if (PrefsUtils.getBoolean(activity, "fbMatchHalfBefore", true)) {
            i++;
        }
        // A null lookup skips writing the label instead of throwing.
        TextView fbSet = (SafeTextView) findViewById(ResourceIds.fbSet);
        if (fbSet != null) {
            fbSet.setText(i + "/10");
        }
    }
    @SuppressLint("SetTextI18n")
    private final void initBKEnableCount() {
        int i;
        // Same scheme for the three basketball options: with nothing saved it shows 3/3, and with
        // only bkMatchHalfScore false it shows 2/3.
        boolean booleanValue = PrefsUtils.getBoolean(activity, "bkMatchBefore5", true);
        if (booleanValue) {
            i = 1;
        } else {
            i = 0;
        }
        if (PrefsUtils.getBoolean(activity, "bkMatchHalfScore", true)) {
            i++;
        }
        if (PrefsUtils.getBoolean(activity, "bkMatchFullScore", true)) {
            i++;
        }
        TextView bkSet = (SafeTextView) findViewById(ResourceIds.bkSet);
        if (bkSet != null) {
            bkSet.setText(i + "/3");
        }
    }

    /**
     * Empty holder exposed as Companion; it has no state or methods.
     */
    public static final class NoticeSettingLauncher {
        public NoticeSettingLauncher() {
        }
    }

    // Refreshes the switch and the counters once the user settings are loaded
    final class UserSettingCallback extends Lambda implements Function0 {
        UserSettingCallback() {
            super(0);
        }

        /**
         * The switch is set before its change listener is attached, so on the first callback this
         * programmatic update does not reach NoticeSwitchChangeListener; on later resumes a
         * listener from an earlier callback is already attached, and a changed value would reach
         * it. Returns Unit as a Kotlin no-argument function.
         */
        @Override
        public Object invoke() {
             ((SwitchCompat) findViewById(ResourceIds.noticeSwitch)).setChecked( PrefsUtils.getBoolean(NoticeSettingActivity.this.activity, "push", false));
             NoticeSettingActivity.this.initEnable(((SwitchCompat) findViewById(ResourceIds.noticeSwitch)).isChecked());
             ((SwitchCompat) findViewById(ResourceIds.noticeSwitch)).setOnCheckedChangeListener(new NoticeSwitchChangeListener(NoticeSettingActivity.this));

             // Recounting here makes the row labels follow the refreshed preferences.
             NoticeSettingActivity.this.initFBEnableCount();
             NoticeSettingActivity.this.initBKEnableCount();
            return Unit.INSTANCE;
        }
    }
}

/*
 * Shows three basketball notification switches backed by the preference keys bkMatchBefore5,
 * bkMatchHalfScore and bkMatchFullScore, each defaulting to on. onCreate only shows the stored
 * values; on every resume the activity asks MainActivity.Companion to fetch user settings over the
 * network, and the callback re-reads the same keys, sets the switches again and attaches one
 * SettingSwitchListener per key. On first display, until that callback runs, toggling a switch
 * reaches no listener.
 */
package com.app.alescore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.app.alescore.widget.SafeTextView;
import com.supascore.app.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.SettingSwitchListener;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.PrefsUtils;
import unnamed.ResourceIds;
import kotlin.Unit;

public final class BKNoticeSettingActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);

    public static final void startActivity(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        context.startActivity(new Intent(context, BKNoticeSettingActivity.class));
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    /**
     * Back arrow handler, also reachable through the static onViewClick.
     */
    private static final void onCreate$lambda_0(BKNoticeSettingActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The initial checked states come from stored preferences with a default of true, so a key
        // that was never written shows as on.
        setContentView(R.layout.act_bk_notice_setting);
        ((ImageView) findViewById(ResourceIds.backIv)).setOnClickListener(view -> onCreate$lambda_0(this, view));
        ((SafeTextView) findViewById(ResourceIds.titleTv)).setText(getString(R.string.basketball_notifications));
        ((SwitchCompat) findViewById(ResourceIds.startSwitch)).setChecked(PrefsUtils.getBoolean(this.activity, "bkMatchBefore5", true));
        ((SwitchCompat) findViewById(ResourceIds.halfSwitch)).setChecked(PrefsUtils.getBoolean(this.activity, "bkMatchHalfScore", true));
        ((SwitchCompat) findViewById(ResourceIds.fullSwitch)).setChecked(PrefsUtils.getBoolean(this.activity, "bkMatchFullScore", true));
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.Companion companion = MainActivity.Companion;
        BaseActivity activity = this.activity;
        // Throws a NullPointerException if the activity reference is null, before the network call
        // receives it.
        Intrinsics.checkNotNullExpressionValue(activity, "activity");

        // Refreshes the switches and attaches their listeners once the user settings are loaded
        final class SettingsLoadedCallback extends Lambda implements Function0 {
            /**
             * Arity 0 matches Function0, the no-argument callback type passed to
             * getUserSettingFromNet.
             */
            public SettingsLoadedCallback() {
                super(0);
            }

            /**
             * Each switch is set before its new listener is attached, so that programmatic change
             * is not reported to the new listener; the new listener replaces any attached on an
             * earlier resume.
             */
            @Override
            public Object invoke() {
                ((SwitchCompat) BKNoticeSettingActivity.this.findViewById(ResourceIds.startSwitch)).setChecked(PrefsUtils.getBoolean(BKNoticeSettingActivity.this.activity, "bkMatchBefore5", true));
                ((SwitchCompat) BKNoticeSettingActivity.this.findViewById(ResourceIds.startSwitch)).setOnCheckedChangeListener(new SettingSwitchListener(BKNoticeSettingActivity.this.activity, "bkMatchBefore5"));
                ((SwitchCompat) BKNoticeSettingActivity.this.findViewById(ResourceIds.halfSwitch)).setChecked(PrefsUtils.getBoolean(BKNoticeSettingActivity.this.activity, "bkMatchHalfScore", true));
                ((SwitchCompat) BKNoticeSettingActivity.this.findViewById(ResourceIds.halfSwitch)).setOnCheckedChangeListener(new SettingSwitchListener(BKNoticeSettingActivity.this.activity, "bkMatchHalfScore"));
                ((SwitchCompat) BKNoticeSettingActivity.this.findViewById(ResourceIds.fullSwitch)).setChecked(PrefsUtils.getBoolean(BKNoticeSettingActivity.this.activity, "bkMatchFullScore", true));
                ((SwitchCompat) BKNoticeSettingActivity.this.findViewById(ResourceIds.fullSwitch)).setOnCheckedChangeListener(new SettingSwitchListener(BKNoticeSettingActivity.this.activity, "bkMatchFullScore"));
                // Function0.invoke must return an object, and Unit.INSTANCE stands for no result.
                return Unit.INSTANCE;
            }
        }
        // Runs on every resume, so coming back to this screen fetches the settings again and
        // attaches fresh listeners.
        companion.getUserSettingFromNet(activity, new SettingsLoadedCallback());
    }

    public static void onViewClick(BKNoticeSettingActivity activity, View view) {
        onCreate$lambda_0(activity, view);
    }
}

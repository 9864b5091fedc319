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
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PrefsUtils;
import unnamed.ResourceIds;
import kotlin.Unit;
import unnamed.SettingSwitchListener;

/**
 * Screen of football notification switches. Each switch mirrors one boolean preference, and every
 * preference defaults to true when it has never been stored.
 */
public final class FBNoticeSettingActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {
        }
    }

    /**
     * Starts the screen from any Context. A null context fails the check before any Intent is
     * built.
     */
    public static final void startActivity(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        context.startActivity(new Intent(context, FBNoticeSettingActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Switches only get their initial state from the stored preferences here. No change
        // listeners are attached yet, so these setChecked calls cannot write anything back.
        setContentView(R.layout.act_fb_notice_setting);
        ((ImageView) findViewById(ResourceIds.backIv)).setOnClickListener(view -> onCreate$lambda$0(this, view));
        ((SafeTextView) findViewById(ResourceIds.titleTv)).setText(getString(R.string.football_notifications));
        ((SwitchCompat) findViewById(ResourceIds.startSwitch)).setChecked(PrefsUtils.getBoolean(this.activity, "fbMatchBefore5", true));
        ((SwitchCompat) findViewById(ResourceIds.matchStartSwitch)).setChecked(PrefsUtils.getBoolean(this.activity, "fbMatchBefore", true));
        ((SwitchCompat) findViewById(ResourceIds.halfSwitch)).setChecked(PrefsUtils.getBoolean(this.activity, "fbMatchHalfScore", true));
        ((SwitchCompat) findViewById(ResourceIds.halfStartSwitch)).setChecked(PrefsUtils.getBoolean(this.activity, "fbMatchHalfBefore", true));
        ((SwitchCompat) findViewById(ResourceIds.fullSwitch)).setChecked(PrefsUtils.getBoolean(this.activity, "fbMatchFullScore", true));
        ((SwitchCompat) findViewById(ResourceIds.goalSwitch)).setChecked(PrefsUtils.getBoolean(this.activity, "fbMatchGoal", true));
        ((SwitchCompat) findViewById(ResourceIds.startLineupSwitch)).setChecked(PrefsUtils.getBoolean(this.activity, "fbMatchLineup", true));
        ((SwitchCompat) findViewById(ResourceIds.redSwitch)).setChecked(PrefsUtils.getBoolean(this.activity, "fbMatchRedCard", true));
        ((SwitchCompat) findViewById(ResourceIds.yellowSwitch)).setChecked(PrefsUtils.getBoolean(this.activity, "fbMatchYellowCard", true));
        ((SwitchCompat) findViewById(ResourceIds.cornerSwitch)).setChecked(PrefsUtils.getBoolean(this.activity, "fbMatchCornerBall", true));
    }

    /**
     * The back icon behaves exactly like the system back action.
     */
    private static final void onCreate$lambda$0(FBNoticeSettingActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the switches pick up values changed while this screen was not
        // visible.
        MainActivity.MainActions mainActions = MainActivity.Companion;
        BaseActivity baseActivity = this.activity;
        Intrinsics.checkNotNullExpressionValue(baseActivity, "activity");
        // Once the settings are loaded, re-read each switch and only then listen for changes
        mainActions.loadUserSettingNet(baseActivity, new Function0<Unit>() {
            // Each switch is set checked before its listener is attached. On the first resume no
            // listener exists yet, so no change is reported. On later resumes, the listener from
            // the previous resume is still attached when setChecked runs, so a changed stored
            // value is reported to it. Preference keys must match the ones read in onCreate;
            // otherwise the two passes show different states.
            @Override
            public Unit invoke() {
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.startSwitch)).setChecked(PrefsUtils.getBoolean(FBNoticeSettingActivity.this.activity, "fbMatchBefore5", true));
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.startSwitch)).setOnCheckedChangeListener(new SettingSwitchListener(FBNoticeSettingActivity.this.activity, "fbMatchBefore5"));
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.matchStartSwitch)).setChecked(PrefsUtils.getBoolean(FBNoticeSettingActivity.this.activity, "fbMatchBefore", true));
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.matchStartSwitch)).setOnCheckedChangeListener(new SettingSwitchListener(FBNoticeSettingActivity.this.activity, "fbMatchBefore"));
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.halfSwitch)).setChecked(PrefsUtils.getBoolean(FBNoticeSettingActivity.this.activity, "fbMatchHalfScore", true));
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.halfSwitch)).setOnCheckedChangeListener(new SettingSwitchListener(FBNoticeSettingActivity.this.activity, "fbMatchHalfScore"));
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.halfStartSwitch)).setChecked(PrefsUtils.getBoolean(FBNoticeSettingActivity.this.activity, "fbMatchHalfBefore", true));
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.halfStartSwitch)).setOnCheckedChangeListener(new SettingSwitchListener(FBNoticeSettingActivity.this.activity, "fbMatchHalfBefore"));
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.fullSwitch)).setChecked(PrefsUtils.getBoolean(FBNoticeSettingActivity.this.activity, "fbMatchFullScore", true));
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.fullSwitch)).setOnCheckedChangeListener(new SettingSwitchListener(FBNoticeSettingActivity.this.activity, "fbMatchFullScore"));
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.goalSwitch)).setChecked(PrefsUtils.getBoolean(FBNoticeSettingActivity.this.activity, "fbMatchGoal", true));
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.goalSwitch)).setOnCheckedChangeListener(new SettingSwitchListener(FBNoticeSettingActivity.this.activity, "fbMatchGoal"));
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.startLineupSwitch)).setChecked(PrefsUtils.getBoolean(FBNoticeSettingActivity.this.activity, "fbMatchLineup", true));
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.startLineupSwitch)).setOnCheckedChangeListener(new SettingSwitchListener(FBNoticeSettingActivity.this.activity, "fbMatchLineup"));
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.redSwitch)).setChecked(PrefsUtils.getBoolean(FBNoticeSettingActivity.this.activity, "fbMatchRedCard", true));
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.redSwitch)).setOnCheckedChangeListener(new SettingSwitchListener(FBNoticeSettingActivity.this.activity, "fbMatchRedCard"));
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.yellowSwitch)).setChecked(PrefsUtils.getBoolean(FBNoticeSettingActivity.this.activity, "fbMatchYellowCard", true));
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.yellowSwitch)).setOnCheckedChangeListener(new SettingSwitchListener(FBNoticeSettingActivity.this.activity, "fbMatchYellowCard"));
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.cornerSwitch)).setChecked(PrefsUtils.getBoolean(FBNoticeSettingActivity.this.activity, "fbMatchCornerBall", true));
                ((SwitchCompat) FBNoticeSettingActivity.this.findViewById(ResourceIds.cornerSwitch)).setOnCheckedChangeListener(new SettingSwitchListener(FBNoticeSettingActivity.this.activity, "fbMatchCornerBall"));
                // The callback has no result; Unit only satisfies the Function0 signature.
                return Unit.INSTANCE;
            }
        });
    }
}

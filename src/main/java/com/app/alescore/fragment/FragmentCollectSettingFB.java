package com.app.alescore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.app.alescore.MainActivity;
import com.supascore.app.R;

import com.zyyoona7.popup.EasyPopup;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.LeagueSelectListener;
import unnamed.TeamHintClickListener;
import unnamed.PrefsUtils;
import unnamed.RemarkHintClickListener;
import unnamed.PopupDismissListener;
import unnamed.SettingSwitchListener;
import unnamed.ResourceIds;
import kotlin.Unit;

/**
 * Settings page for the football collection: three switches stored as booleans, each with a hint
 * dialog.
 */
public final class FragmentCollectSettingFB extends LazyFragment {
    public static final CompanionFactory Companion = new CompanionFactory(null);

    public static final class CompanionFactory {
        public CompanionFactory(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    /**
     * Each hint dialog is a centred, dimmed popup with a single OK button that dismisses it.
     */
    public static final void showTrendMapHint(FragmentCollectSettingFB fragmentCollectSettingFB, View view) {
        EasyPopup centerPopup = new EasyPopup();
        centerPopup.setContentView(fragmentCollectSettingFB.activity, R.layout.layout_trend_map_hint);
        centerPopup.setAnimationStyle(R.style.DialogPopAnim);
        centerPopup.setWidth(-1);
        centerPopup.setHeight(-2);
        centerPopup.setOutsideTouchable(true);
        centerPopup.setBackgroundDimEnable(true);
        centerPopup.setDimValue(0.5f);
        centerPopup.setDimColor(-16777216);
        centerPopup.setDimView((ViewGroup) fragmentCollectSettingFB.activity.getWindow().getDecorView());
        centerPopup.apply();
        centerPopup.findViewById(R.id.ok).setOnClickListener(new PopupDismissListener(centerPopup));
        try {
            // 17 is Gravity.CENTER; failures to show are dropped and the hint simply does not
            // appear.
            centerPopup.showAtLocation(fragmentCollectSettingFB.activity.getWindow().getDecorView(), 17, 0, 0);
        } catch (Exception unused) {
        }
    }

    public static final void dismissTrendMapHint(EasyPopup centerPopup, View view) {
        centerPopup.dismiss();
    }

    public static final void showCollectByTeamHint(FragmentCollectSettingFB fragmentCollectSettingFB, View view) {
        EasyPopup centerPopup = new EasyPopup();
        centerPopup.setContentView(fragmentCollectSettingFB.activity, R.layout.layout_collect_by_team_hint);
        centerPopup.setAnimationStyle(R.style.DialogPopAnim);
        centerPopup.setWidth(-1);
        centerPopup.setHeight(-2);
        centerPopup.setOutsideTouchable(true);
        centerPopup.setBackgroundDimEnable(true);
        centerPopup.setDimValue(0.5f);
        centerPopup.setDimColor(-16777216);
        centerPopup.setDimView((ViewGroup) fragmentCollectSettingFB.activity.getWindow().getDecorView());
        centerPopup.apply();
        centerPopup.findViewById(R.id.ok).setOnClickListener(new PopupDismissListener(centerPopup));
        try {
            centerPopup.showAtLocation(fragmentCollectSettingFB.activity.getWindow().getDecorView(), 17, 0, 0);
        } catch (Exception unused) {
        }
    }

    public static final void dismissCollectByTeamHint(EasyPopup centerPopup, View view) {
        centerPopup.dismiss();
    }

    public static final void showRemarkHint(FragmentCollectSettingFB fragmentCollectSettingFB, View view) {
        EasyPopup centerPopup = new EasyPopup();
        centerPopup.setContentView(fragmentCollectSettingFB.activity, R.layout.layout_match_reamrk_hint);
        centerPopup.setAnimationStyle(R.style.DialogPopAnim);
        centerPopup.setWidth(-1);
        centerPopup.setHeight(-2);
        centerPopup.setOutsideTouchable(true);
        centerPopup.setBackgroundDimEnable(true);
        centerPopup.setDimValue(0.5f);
        centerPopup.setDimColor(-16777216);
        centerPopup.setDimView((ViewGroup) fragmentCollectSettingFB.activity.getWindow().getDecorView());
        centerPopup.apply();
        centerPopup.findViewById(R.id.ok).setOnClickListener(new PopupDismissListener(centerPopup));
        try {
            centerPopup.showAtLocation(fragmentCollectSettingFB.activity.getWindow().getDecorView(), 17, 0, 0);
        } catch (Exception unused) {
        }
    }

    public static final void dismissRemarkHint(EasyPopup centerPopup, View view) {
        centerPopup.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_collect_setting_fb, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((SwitchCompat) getView().findViewById(ResourceIds.trendMapSwitch)).setChecked(PrefsUtils.getBoolean(this.activity, "matchTrend", true));
        ((SwitchCompat) getView().findViewById(ResourceIds.remarkSwitch)).setChecked(PrefsUtils.getBoolean(this.activity, "matchAddDesc", true));
        ((SwitchCompat) getView().findViewById(ResourceIds.collectByTeamSwitch)).setChecked(PrefsUtils.getBoolean(this.activity, "teamMatch", true));
        ((ImageView) getView().findViewById(ResourceIds.trendMapHintIv)).setOnClickListener(new LeagueSelectListener(this));
        ((ImageView) getView().findViewById(ResourceIds.remarkHintIv)).setOnClickListener(new RemarkHintClickListener(this));
        ((ImageView) getView().findViewById(ResourceIds.collectByTeamHintIv)).setOnClickListener(new TeamHintClickListener(this));
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Re-reads the switches and attaches their listeners once the user settings are loaded.
        final class RefreshSwitches extends Lambda implements Function0 {
            public RefreshSwitches() {
                super(0);
            }

            @Override
            public Object invoke() {
                // Setting the checked state before attaching each listener keeps the refresh from
                // being taken as a user change.
                int trendMapSwitch = ResourceIds.trendMapSwitch;
                ((SwitchCompat) FragmentCollectSettingFB.this.getView().findViewById(trendMapSwitch))
                        .setChecked(PrefsUtils.getBoolean(FragmentCollectSettingFB.this.activity, "matchTrend", true));
                CompoundButton trendButton = (SwitchCompat) FragmentCollectSettingFB.this.getView().findViewById(trendMapSwitch);
                trendButton.setOnCheckedChangeListener(new SettingSwitchListener(FragmentCollectSettingFB.this.activity, "matchTrend"));
                int remarkSwitch = ResourceIds.remarkSwitch;
                ((SwitchCompat) FragmentCollectSettingFB.this.getView().findViewById(remarkSwitch))
                        .setChecked(PrefsUtils.getBoolean(FragmentCollectSettingFB.this.activity, "matchAddDesc", true));
                CompoundButton remarkButton = (SwitchCompat) FragmentCollectSettingFB.this.getView().findViewById(remarkSwitch);
                remarkButton.setOnCheckedChangeListener(new SettingSwitchListener(FragmentCollectSettingFB.this.activity, "matchAddDesc"));
                int collectByTeamSwitch = ResourceIds.collectByTeamSwitch;
                ((SwitchCompat) FragmentCollectSettingFB.this.getView().findViewById(collectByTeamSwitch))
                        .setChecked(PrefsUtils.getBoolean(FragmentCollectSettingFB.this.activity, "teamMatch", true));
                CompoundButton teamButton = (SwitchCompat) FragmentCollectSettingFB.this.getView().findViewById(collectByTeamSwitch);
                teamButton.setOnCheckedChangeListener(new SettingSwitchListener(FragmentCollectSettingFB.this.activity, "teamMatch"));
                return Unit.INSTANCE;
            }
        }
        // Switches are refreshed only after the network user settings load, which may have updated
        // the stored prefs.
        MainActivity.Companion.loadUserSettingNet(this.activity, new RefreshSwitches());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

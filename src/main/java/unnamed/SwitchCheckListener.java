/*
 * Switch listener shared by two settings screens, where the kind set by the constructor picks the
 * target type and the setting key. Kind 0 saves the new checked state under fbMatchYellowCard for
 * the notice settings activity. Any other kind saves it under matchTrend for the collect settings
 * fragment. Both paths null-check the target and its activity, then call MainActivity's
 * saveUserSettingAndNet.
 */
package unnamed;

import android.widget.CompoundButton;

import com.app.alescore.BaseActivity;
import com.app.alescore.FBNoticeSettingActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.fragment.FragmentCollectSettingFB;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public SwitchCheckListener(FBNoticeSettingActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public SwitchCheckListener(FragmentCollectSettingFB target) {
        this.kind = 1;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                FBNoticeSettingActivity fBNoticeSettingActivity = (FBNoticeSettingActivity) this.target;
                NullChecks.checkParamNotNull(fBNoticeSettingActivity, "this$0");
                MainActivity.Companion mainActions = MainActivity.Companion;
                // The screen's activity field is what gets passed, not the screen itself, and it
                // must be non-null here.
                BaseActivity baseActivity = fBNoticeSettingActivity.activity;
                NullChecks.checkValueNotNull(baseActivity, "activity");
                String str = AppConstants.NETWORK_ERROR_MESSAGE;
                mainActions.saveUserSettingAndNet(baseActivity, "fbMatchYellowCard", z);
                break;
            // Covers kind 1, the only other value the constructors set.
            default:
                FragmentCollectSettingFB fragmentCollectSettingFB = (FragmentCollectSettingFB) this.target;
                NullChecks.checkParamNotNull(fragmentCollectSettingFB, "this$0");
                MainActivity.Companion mainActions2 = MainActivity.Companion;
                BaseActivity baseActivity2 = fragmentCollectSettingFB.activity;
                NullChecks.checkValueNotNull(baseActivity2, "activity");
                String str2 = AppConstants.NETWORK_ERROR_MESSAGE;
                mainActions2.saveUserSettingAndNet(baseActivity2, "matchTrend", z);
                break;
        }
    }
}

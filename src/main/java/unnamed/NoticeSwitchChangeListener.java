/*
 * Listener of the main notice switch: enables or greys out the football and basketball rows and
 * saves the "push" setting.
 */
package unnamed;

import android.widget.CompoundButton;

import com.app.alescore.MainActivity;
import com.app.alescore.NoticeSettingActivity;

public final class NoticeSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final NoticeSettingActivity activity;

    public NoticeSwitchChangeListener(NoticeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.initEnable(isChecked);
        MainActivity.saveUserSettingAndNet(activity.activity, "push", isChecked);
    }
}

/*
 * Listener of a setting switch: saves the new state of the setting under the key through the user
 * settings request.
 */
package unnamed;

import android.widget.CompoundButton;

import com.app.alescore.BaseActivity;
import com.app.alescore.MainActivity;

public final class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final BaseActivity activity;
    private final String key;

    public SettingSwitchListener(BaseActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MainActivity.saveUserSettingAndNet(activity, key, isChecked);
    }
}

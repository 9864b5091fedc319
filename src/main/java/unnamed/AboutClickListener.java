/*
 * Click listener of the about row in the settings.
 */
package unnamed;

import android.view.View;

import com.app.alescore.SettingActivity;

public final class AboutClickListener implements View.OnClickListener {
    private final SettingActivity owner;

    public AboutClickListener(SettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SettingActivity.onAboutClicked(owner, v);
    }
}

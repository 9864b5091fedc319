/*
 * Click listener of the match settings row in the settings.
 */
package unnamed;

import android.view.View;

import com.app.alescore.SettingActivity;

public final class MatchSettingClickListener implements View.OnClickListener {
    private final SettingActivity owner;

    public MatchSettingClickListener(SettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SettingActivity.onMatchSettingClicked(owner, v);
    }
}

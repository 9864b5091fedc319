/*
 * Click listener of the collect-by-team hint icon in the football collect settings.
 */
package unnamed;

import android.view.View;

import com.app.alescore.fragment.FragmentCollectSettingFB;

public final class TeamHintClickListener implements View.OnClickListener {
    private final FragmentCollectSettingFB owner;

    public TeamHintClickListener(FragmentCollectSettingFB owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FragmentCollectSettingFB.showCollectByTeamHint(owner, v);
    }
}

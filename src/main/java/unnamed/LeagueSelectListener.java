/*
 * Click listener of the trend-map hint icon in the football collect settings.
 */
package unnamed;

import android.view.View;

import com.app.alescore.fragment.FragmentCollectSettingFB;

public final class LeagueSelectListener implements View.OnClickListener {
    private final FragmentCollectSettingFB owner;

    public LeagueSelectListener(FragmentCollectSettingFB owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FragmentCollectSettingFB.showTrendMapHint(owner, v);
    }
}

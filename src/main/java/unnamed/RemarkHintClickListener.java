/*
 * Click listener of the remark hint icon in the football collect settings.
 */
package unnamed;

import android.view.View;

import com.app.alescore.fragment.FragmentCollectSettingFB;

public final class RemarkHintClickListener implements View.OnClickListener {
    private final FragmentCollectSettingFB owner;

    public RemarkHintClickListener(FragmentCollectSettingFB owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FragmentCollectSettingFB.showRemarkHint(owner, v);
    }
}

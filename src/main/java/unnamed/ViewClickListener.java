/*
 * Click listener that passes its activity, video player and the clicked view to one of two static
 * activity methods, chosen by the action code.
 */
package unnamed;

import android.view.View;

import com.app.alescore.FBMatchInfoActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public final class ViewClickListener implements View.OnClickListener {
    public final FBMatchInfoActivity activity;
    public final GSYVideoPlayer player;
    public final int action;

    public ViewClickListener(FBMatchInfoActivity activity, GSYVideoPlayer player, int action) {
        this.action = action;
        this.activity = activity;
        this.player = player;
    }

    @Override
    public final void onClick(View it) {
        // Action 0 calls openSourceFromNetError; every other value, not only 1, falls to
        // openSourceFromError.
        switch(this.action) {
            case 0:
                FBMatchInfoActivity.openSourceFromNetError(this.activity, this.player, it);
                return;
            default:
                FBMatchInfoActivity.openSourceFromError(this.activity, this.player, it);
                return;
        }
    }
}

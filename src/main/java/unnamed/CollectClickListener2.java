/*
 * The "skip ad" text of the football match page's ad countdown: starts the match video.
 */
package unnamed;

import android.view.View;

import com.app.alescore.FBMatchInfoActivity;

public final class CollectClickListener2 implements View.OnClickListener {
    private final FBMatchInfoActivity activity;

    public CollectClickListener2(FBMatchInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.realPlay();
    }
}

/*
 * Runnable that performs one UI action on a stored activity or view, selected by the kind each
 * constructor assigns. The actions start or stop refreshing on the match, player and explore
 * screens, show the video player's reload and fullscreen controls, close a loading indicator, or
 * simulate a tap on MainActivity's googleLogin image.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.app.alescore.BKMatchInfoActivity;
import com.app.alescore.CollectPlayerManagerActivity;
import com.app.alescore.ExploreDetailsActivity;
import com.app.alescore.FBRankDisparityActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.widget.MatchVideoPlayer;
import com.supascore.app.R;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchRunnable2 implements Runnable {
    public final int kind;

    public final Object target;

    @Override
    public final void run() {
        // Cases follow kind, not constructor order: MainActivity is kind 5 and takes the default
        // branch, while MatchVideoPlayer is kind 3.
        switch (this.kind) {
            case 0:
                ((BKMatchInfoActivity) this.target).startAutoRefresh();
                return;
            case 1:
                CollectPlayerManagerActivity.stopRefreshing((CollectPlayerManagerActivity) this.target);
                return;
            case 2:
                ((ExploreDetailsActivity) this.target).startAutoRefresh();
                return;
            case 3:
                MatchVideoPlayer player = (MatchVideoPlayer) this.target;
                Intrinsics.checkNotNullParameter(player, "$player");
                player.findViewById(R.id.reload).setVisibility(View.VISIBLE);
                player.findViewById(R.id.fullscreen).setVisibility(View.VISIBLE);
                return;
            case 4:
                FBRankDisparityActivity activity = (FBRankDisparityActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.closeLoading();
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.target;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                ((ImageView) mainActivity.findViewById(ResourceIds.googleLogin)).performClick();
                return;
        }
    }

    public DispatchRunnable2(BKMatchInfoActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public DispatchRunnable2(CollectPlayerManagerActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public DispatchRunnable2(ExploreDetailsActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public DispatchRunnable2(MainActivity target) {
        this.kind = 5;
        this.target = target;
    }

    public DispatchRunnable2(MatchVideoPlayer target) {
        this.kind = 3;
        this.target = target;
    }
}

/*
 * A single Runnable type serves six screens. Each constructor overload records a kind matching its
 * target type, and run switches on kind to call that screen's task. Because only the constructors
 * set both fields, the cast in each branch always matches the stored target.
 */
package unnamed;

import com.app.alescore.CoinCenterActivity;
import com.app.alescore.CollectPlayerManagerActivity;
import com.app.alescore.FBLeagueMatchListActivity;
import com.app.alescore.FBMatchPlayerInfoActivity;
import com.app.alescore.WelcomeActivity;
import com.app.alescore.fragment.FragmentExploreProgram;
import com.supascore.app.R;
import kotlin.jvm.internal.Intrinsics;

public final class CloseAllRunnable2 implements Runnable {

    /**
     * Values are 0 to 5. Kind 5, FragmentExploreProgram, is handled by the default branch.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CoinCenterActivity activity = (CoinCenterActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Shows a toast with the no_item string resource on the activity.
                activity.showToast(activity.getString(R.string.no_item));
                return;
            }
            case 1:
                CollectPlayerManagerActivity.runInitNetTask((CollectPlayerManagerActivity) this.target);
                return;
            case 2:
                FBLeagueMatchListActivity.callStartAutoRefreshTask((FBLeagueMatchListActivity) this.target);
                return;
            case 3:
                FBMatchPlayerInfoActivity.runPostedTask((FBMatchPlayerInfoActivity) this.target);
                return;
            case 4:
                WelcomeActivity.runLogoFadeOut((WelcomeActivity) this.target);
                return;
            default:
                FragmentExploreProgram.popFragmentTask((FragmentExploreProgram) this.target);
                return;
        }
    }

    public CloseAllRunnable2(CoinCenterActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public CloseAllRunnable2(CollectPlayerManagerActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public CloseAllRunnable2(FBLeagueMatchListActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public CloseAllRunnable2(FBMatchPlayerInfoActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public CloseAllRunnable2(WelcomeActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public CloseAllRunnable2(FragmentExploreProgram target) {
        this.kind = 5;
        this.target = target;
    }
}

/*
 * A single Runnable that branches on a type code set by the constructor used. Each constructor
 * fixes both the code and the target, so the cast in run matches the stored object. Codes 1 and 2
 * start auto refresh on the activity or the odds fragment, and codes 4 and 5 pass the fragment to
 * a static refresh helper. Any other code, which only the Refresher constructor sets (to 6),
 * schedules a new RefreshTask on that refresher's scheduler.
 */
package unnamed;

import com.app.alescore.FBMatchInfoActivity;
import com.app.alescore.fragment.FragmentChangeOfOddsAll;
import com.app.alescore.fragment.FragmentLiveMatchFootball;
import com.app.alescore.fragment.FragmentSelectMatchForPlanLeague;

public final class RunnableTask implements Runnable {
    public final int type;
    public final Object target;
    public RunnableTask(FBMatchInfoActivity target) {
        this.type = 1;
        this.target = target;
    }
    public RunnableTask(FragmentChangeOfOddsAll target) {
        this.type = 2;
        this.target = target;
    }

    public RunnableTask(FragmentLiveMatchFootball target) {
        this.type = 4;
        this.target = target;
    }

    public RunnableTask(FragmentSelectMatchForPlanLeague target) {
        this.type = 5;
        this.target = target;
    }

    public RunnableTask(Refresher target) {
        this.type = 6;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(this.type) {
            case 1:
                final FBMatchInfoActivity activity = (FBMatchInfoActivity) this.target;
                activity.startAutoRefresh();
                return;
            case 2:
                final FragmentChangeOfOddsAll fragmentChangeOfOdds = (FragmentChangeOfOddsAll) this.target;
                fragmentChangeOfOdds.startAutoRefresh();
                return;
            case 4:
                // The refresh goes through a static method on the fragment's adapter class, which
                // receives the fragment itself.
                FragmentLiveMatchFootball.MyAdapter.refreshAndCloseAll((FragmentLiveMatchFootball) this.target);
                return;
            case 5:
                final FragmentSelectMatchForPlanLeague fragmentSelectMatchForPlanLeague = (FragmentSelectMatchForPlanLeague) this.target;
                FragmentSelectMatchForPlanLeague.refreshOnVisible(fragmentSelectMatchForPlanLeague);
                return;
            // The default branch serves code 6, so any target reaching it must be a Refresher.
            default:
                final Refresher refresher = (Refresher) this.target;
                // A new RefreshTask wrapping the same refresher is created on every run, rather
                // than the refresh being done here.
                refresher.scheduler.schedule(new RefreshTask(refresher));
                return;
        }
    }
}

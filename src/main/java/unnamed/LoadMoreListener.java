/*
 * One listener object serving two screens through both a load-more and a refresh callback, each of
 * which casts target to one specific class. The constructor used decides which callback can run:
 * onLoadMoreRequested needs an FBRankDisparityActivity, onRefresh needs a
 * FragmentSelectMatchForPlanCountry, and the other cast throws ClassCastException.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.FBRankDisparityActivity;
import com.app.alescore.fragment.FragmentSelectMatchForPlanCountry;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    public final Object target;

    @Override
    public void onLoadMoreRequested() {
        FBRankDisparityActivity.runLoadMoreEnd((FBRankDisparityActivity) this.target);
    }

    @Override
    public void onRefresh() {
        FragmentSelectMatchForPlanCountry.reloadOnViewCreated((FragmentSelectMatchForPlanCountry) this.target);
    }

    public LoadMoreListener(FBRankDisparityActivity target) {
        this.target = target;
    }

    public LoadMoreListener(FragmentSelectMatchForPlanCountry target) {
        this.target = target;
    }
}

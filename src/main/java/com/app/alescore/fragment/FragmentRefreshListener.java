/*
 * Adapts three callback interfaces onto static handlers: load-more, swipe refresh and rewarded-ad
 * reward. Each callback passes the stored target, cast to the type that its handler expects. Which
 * interface a caller registers this object under therefore decides which cast runs, and target
 * must already be of that type.
 */
package com.app.alescore.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class FragmentRefreshListener implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, OnUserEarnedRewardListener {
    // the callback that fires decides which type this holds
    public final Object target;

    public FragmentRefreshListener(FragmentCollectBasketballTeam target) {
        this.target = target;
    }

    public FragmentRefreshListener(FragmentFootballMatchJiFen.MyAdapter target) {
        this.target = target;
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more requests go to a static method on FragmentFootballMatchJiFen, with target cast
        // to its adapter.
        FragmentFootballMatchJiFen.loadMore((FragmentFootballMatchJiFen.MyAdapter) this.target);
    }

    @Override
    public void onRefresh() {
        // A swipe refresh runs the collected basketball team fragment's static refresh with target
        // cast to that fragment.
        FragmentCollectBasketballTeam.onViewCreatedRefresh((FragmentCollectBasketballTeam) this.target);
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // Forwards the earned reward item to a static method on FragmentHistoryLimit, with target
        // cast to that fragment.
        FragmentHistoryLimit.onRewardEarned((FragmentHistoryLimit) this.target, rewardItem);
    }
}

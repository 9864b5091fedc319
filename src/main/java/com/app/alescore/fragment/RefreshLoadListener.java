/*
 * Serves as both the load-more listener for a BaseQuickAdapter and the pull-to-refresh listener
 * for a SwipeRefreshLayout. Each constructor stores its target as an Object with a type code from
 * 0 to 3, and each callback switches on that code to reach a static method on the owning fragment
 * class. The two callbacks branch on the code separately.
 */
package com.app.alescore.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class RefreshLoadListener implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set once per overload. onLoadMoreRequested checks only for 0, and onRefresh checks only for
     * 1.
     */
    public final int type;
    /**
     * Cast in each callback to the class its type implies.
     */
    public final Object target;

    public RefreshLoadListener(FragmentBKJiFenChangGuiSai target) {
        this.type = 1;
        this.target = target;
    }

    public RefreshLoadListener(FragmentCollectBasketballMatch target) {
        this.type = 2;
        this.target = target;
    }

    public RefreshLoadListener(FragmentFootballPlayerSaiCheng.MyAdapter target) {
        this.type = 0;
        this.target = target;
    }

    public RefreshLoadListener(FragmentMatchBasketball target) {
        this.type = 3;
        this.target = target;
    }

    @Override
    public void onLoadMoreRequested() {
        switch (this.type) {
            case 0:
                // Type 0 pages the player's schedule adapter through
                // FragmentFootballPlayerSaiCheng's static onLoadMore.
                FragmentFootballPlayerSaiCheng.onLoadMore((FragmentFootballPlayerSaiCheng.MyAdapter)this.target);
                return;
            default:
                // Type 3's target is a FragmentMatchBasketball, which is the class cast here.
                FragmentMatchBasketball.finishLoadMore$lambda$0((FragmentMatchBasketball)this.target);
                return;
        }
    }

    @Override
    public void onRefresh() {
        switch (this.type) {
            case 1:
                // Type 1 reloads the standings data through a static helper.
                FragmentBKJiFenChangGuiSai.reloadNet((FragmentBKJiFenChangGuiSai)this.target);
                return;
            default:
                // Type 2's target is FragmentCollectBasketballMatch, which refetches through
                // startNetQuietly.
                FragmentCollectBasketballMatch.startNetQuietly((FragmentCollectBasketballMatch)this.target);
                return;
        }
    }
}

/*
 * Bridges swipe-to-refresh and load-more callbacks to one of three targets, chosen by the
 * constructor that was used, which records both the target and a kind code.
 */
package com.app.alescore.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class RefreshListener implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    // 0: player schedule adapter, 1: forecast fragment, 2: match fragment
    public final int kind;
    public final Object target;

    public RefreshListener(FragmentBKPlayerSaiCheng.MyAdapter adapter) {
        kind=0;
        this.target=adapter;
    }
    public RefreshListener(FragmentExploreForecast frag) {
        kind=1;
        this.target=frag;
    }
    public RefreshListener(FragmentMatchFootball frag) {
        kind=2;
        this.target=frag;
    }
    @Override public void onRefresh() {
        ((FragmentExploreForecast)target).initNet();
    }
    /**
     * Kind 0 ends load-more on the adapter itself. Every other kind takes the default branch and
     * ends it on the adapter returned by getAdapter(), so no further page is requested.
     */
    @Override public void onLoadMoreRequested() {
        switch(kind) {
            case 0:
                ((FragmentBKPlayerSaiCheng.MyAdapter)target).loadMoreEnd();
                break;
            default:
                ((FragmentMatchFootball)target).getAdapter().loadMoreEnd();
        }
    }
}

/*
 * Points the adapter library's load-more footer at the recycler_view_load_more layout and at the
 * ids of its loading, failed and ended views, which that layout must contain.
 */
package com.app.alescore.widget;

import com.supascore.app.R;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

public class MyLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.recycler_view_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}

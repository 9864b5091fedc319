/*
 * A four-argument callback that, when invoked, sets the search screen's type to the pager
 * indicator's current item and then hides the loading view.
 */
package com.app.alescore;

import java.util.List;

import unnamed.PageHolder;
import unnamed.g91;
import unnamed.h70;
import unnamed.qg1;
import unnamed.yi0;

public final class SearchCenterPagerCallback extends yi0 implements h70 {
    public final SearchCenterActivity activity;
    public final PageHolder pageHolder;

    public SearchCenterPagerCallback(SearchCenterActivity searchCenterActivity, PageHolder pageHolder) {
        super(4);
        this.activity = searchCenterActivity;
        this.pageHolder = pageHolder;
    }

    @Override
    public Object invoke(Object num, Object items, Object isSyncPosition, Object isReselected) {
        ((Number) num).intValue();
        List list = (List) items;
        ((Boolean) isSyncPosition).booleanValue();
        ((Boolean) isReselected).booleanValue();
        g91.k(list, "<anonymous parameter 1>");
        // The type is read from the indicator at call time, not from the num argument, so it
        // follows whichever tab the indicator shows now. It is set before closeLoading runs.
        this.activity.setType(this.pageHolder.indicator.getCurrentItemIndex());
        this.activity.closeLoading();
        return qg1.a;
    }
}

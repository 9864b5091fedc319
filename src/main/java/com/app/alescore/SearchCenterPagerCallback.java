/*
 * A four-argument callback that, when invoked, sets the search screen's type to the pager
 * indicator's current item and then hides the loading view.
 */
package com.app.alescore;

import java.util.List;

import unnamed.PageHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function4;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class SearchCenterPagerCallback extends Lambda implements Function4 {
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
        Intrinsics.checkNotNullParameter(list, "<anonymous parameter 1>");
        // The type is read from the indicator at call time, not from the num argument, so it
        // follows whichever tab the indicator shows now. It is set before closeLoading runs.
        this.activity.setType(this.pageHolder.indicator.getCurrentItemIndex());
        this.activity.closeLoading();
        return Unit.INSTANCE;
    }
}

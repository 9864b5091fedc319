package com.app.alescore;

import com.angcyo.tablayout.DslTabLayoutConfig;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Tab selection of the search screen (fromIndex, selectIndexList, reselect, fromUser): shows the
 * football (0) or basketball (1) search of the selected tab.
 */
public final class SearchTabSelectAction implements Function4<Integer, List<Integer>, Boolean, Boolean, Unit> {
    private final SearchCenterActivity activity;

    public SearchTabSelectAction(SearchCenterActivity activity, DslTabLayoutConfig tabConfig) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Integer fromIndex, List<Integer> selectIndexList, Boolean reselect, Boolean fromUser) {
        activity.setType(selectIndexList.get(0));
        return Unit.INSTANCE;
    }
}

package com.app.alescore;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;

class BasketballLeagueInfoActivityClosure10x2 extends ViewPager1Delegate {
    public final BasketballLeagueInfoActivity.BasketballLeaguePagerHolder holder;

    public BasketballLeagueInfoActivityClosure10x2(BasketballLeagueInfoActivity.BasketballLeaguePagerHolder holder, ViewPager viewPager, DslTabLayout dslTabLayout) {
        super(viewPager, dslTabLayout);
        this.holder = holder;
    }

    @Override
    public void onSetCurrentItem(int fromIndex, int toIndex, boolean fromUser, boolean interruptDispatchChildSelectEvent) {
        this.holder.activity.viewPager.setCurrentItem(toIndex, false);
    }
}

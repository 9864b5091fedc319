/*
 * Links the basketball league tab strip to its view pager, so selecting a tab switches the
 * activity's pager page straight away.
 */
package com.app.alescore;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;

class BasketballLeagueInfoTabDelegate extends ViewPager1Delegate {
    public final BasketballLeagueInfoActivity.BasketballLeaguePagerHolder holder;

    public BasketballLeagueInfoTabDelegate(BasketballLeagueInfoActivity.BasketballLeaguePagerHolder holder, ViewPager viewPager, DslTabLayout dslTabLayout) {
        super(viewPager, dslTabLayout);
        this.holder = holder;
    }

    @Override
    public void onSetCurrentItem(int fromIndex, int toIndex, boolean fromUser, boolean interruptDispatchChildSelectEvent) {
        // Moves the pager held by the holder's activity rather than going through the superclass.
        // false skips the smooth scroll, so a tab tap jumps directly to the target page.
        this.holder.activity.viewPager.setCurrentItem(toIndex, false);
    }
}

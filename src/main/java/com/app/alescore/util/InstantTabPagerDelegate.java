/*
 * Connects a DslTabLayout to a ViewPager through the library's ViewPager1Delegate and changes only
 * how a tab selection moves the pager.
 */
package com.app.alescore.util;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;

/**
 * Switches the pager to the selected tab without smooth scrolling.
 */
public final class InstantTabPagerDelegate extends ViewPager1Delegate {
    public final ViewPager viewPager;

    public InstantTabPagerDelegate(ViewPager viewPager, DslTabLayout layout) {
        super(viewPager, layout);
        this.viewPager = viewPager;
    }

    @Override
    public void onSetCurrentItem(int fromIndex, int toIndex, boolean isInterrupt, boolean ignoreScroll) {
        // Only toIndex is used; fromIndex, isInterrupt and ignoreScroll have no effect here.
        this.viewPager.setCurrentItem(toIndex, false);
    }
}

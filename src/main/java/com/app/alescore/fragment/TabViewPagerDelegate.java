/*
 * Binds a DslTabLayout to a ViewPager. When a tab is selected, the pager jumps straight to that
 * index, ignoring the smoothScroll and isFromUser flags.
 */
package com.app.alescore.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;

public final class TabViewPagerDelegate extends ViewPager1Delegate {

    public TabViewPagerDelegate(View view, View tabLayout) {
        super((ViewPager) view, (DslTabLayout) tabLayout);
    }

    @Override
    public void onSetCurrentItem(int oldIndex, int newIndex, boolean smoothScroll, boolean isFromUser) {
        getViewPager().setCurrentItem(newIndex, false);
    }



}

// Stand-in for DslTabLayout's ViewPager link (com.angcyo.tablayout.delegate.ViewPager1Delegate, JitPack only, not
// served by any registry): a selected tab turns the ViewPager to its page (smoothly to a neighbour page) and a page
// the ViewPager shows selects its tab.
package com.angcyo.tablayout.delegate;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.ViewPagerDelegate;

public class ViewPager1Delegate implements ViewPager.OnPageChangeListener, ViewPagerDelegate {
    private final ViewPager mViewPager;
    private final DslTabLayout mDslTabLayout;

    public ViewPager1Delegate(ViewPager viewPager, DslTabLayout dslTabLayout) {
        mViewPager = viewPager;
        mDslTabLayout = dslTabLayout;
        viewPager.addOnPageChangeListener(this);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public DslTabLayout getDslTabLayout() {
        return mDslTabLayout;
    }

    @Override
    public int onGetCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void onSetCurrentItem(int fromIndex, int toIndex, boolean reselect, boolean fromUser) {
        mViewPager.setCurrentItem(toIndex, Math.abs(toIndex - fromIndex) <= 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (mDslTabLayout != null) {
            mDslTabLayout.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

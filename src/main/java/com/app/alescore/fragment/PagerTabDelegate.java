/*
 * Binds a ViewPager to a DslTabLayout through ViewPager1Delegate, casting the two plain views it
 * is given, and makes every tab-driven page change jump rather than scroll.
 */
package com.app.alescore.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;

public final class PagerTabDelegate extends ViewPager1Delegate {
    public PagerTabDelegate(View view, View view2) {
        super((ViewPager) view, (DslTabLayout) view2);
    }

    @Override
    public void onSetCurrentItem(int fromIndex, int toIndex, boolean smooth, boolean fromUser) {
        // Ignores the smooth and fromUser flags and always passes false, so even user taps switch
        // pages instantly.
        getViewPager().setCurrentItem(toIndex, false);
    }
}

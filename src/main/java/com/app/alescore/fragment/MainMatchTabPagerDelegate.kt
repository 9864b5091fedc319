/*
 * Links a plain ViewPager to a DslTabLayout, changing what happens when a tab is selected. A
 * selected tab now moves the pager to that page at once, with no smooth scroll.
 */
package com.app.alescore.fragment

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate.ViewPager1Delegate

/**
 * The constructor takes plain Views and casts them, so passing anything other than a ViewPager and
 * a DslTabLayout throws ClassCastException.
 */
class MainMatchTabPagerDelegate(viewPager: View, tabLayout: View) :
    ViewPager1Delegate(viewPager as ViewPager, tabLayout as DslTabLayout) {
    override fun onSetCurrentItem(
        fromIndex: Int,
        toIndex: Int,
        fromUser: Boolean,
        scrollNow: Boolean
    ) {
        // fromIndex, fromUser and scrollNow are ignored, so every selection jumps directly to
        // toIndex.
        viewPager.setCurrentItem(toIndex, false)
    }

}

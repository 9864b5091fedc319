/*
 * Links a ViewPager to a DslTabLayout by casting the given views to those types. When a tab is
 * selected, it switches pages without smooth scrolling, whatever smooth flag it receives.
 */
package com.app.alescore

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate.ViewPager1Delegate

class FBMatchInfoTabDelegate(viewPager: View?, tabLayout: View?) :
    ViewPager1Delegate(viewPager as ViewPager, tabLayout as DslTabLayout) {
    override fun onSetCurrentItem(from: Int, to: Int, smooth: Boolean, fromUser: Boolean) {
        // Jump to the page without the scroll animation
        viewPager.setCurrentItem(to, false)
    }
}

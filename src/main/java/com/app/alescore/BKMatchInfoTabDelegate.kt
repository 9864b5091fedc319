/*
 * Links the ViewPager and DslTabLayout through ViewPager1Delegate, casting the given views, which
 * throws if they are the wrong types. It always jumps to the chosen page without animation.
 */
package com.app.alescore

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate.ViewPager1Delegate

class BKMatchInfoTabDelegate(viewPager: View, tabLayout: View)
    : ViewPager1Delegate(viewPager as ViewPager, tabLayout as DslTabLayout) {

    override fun onSetCurrentItem(
        oldIndex: Int,
        newIndex: Int,
        smooth: Boolean,
        fromUser: Boolean
    ) {
        // The smooth and fromUser flags are ignored here.
        viewPager.setCurrentItem(newIndex, false)
    }

}

/*
 * On each page selection it asks the activity to set up the ad layout for that position. It then
 * colours the tab indicator red when the selected tab's type code in tabArray is 7, and black for
 * any other code.
 */
package com.app.alescore

import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import unnamed.ResourceIds

class FBMatchInfoPageChangeListener(private val fbActivity: FBMatchInfoActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        fbActivity.initAdLayout(position)
        if (fbActivity.tabArray.getIntValue(position) == 7) {
            fbActivity.findViewById<DslTabLayout>(ResourceIds.xTabLayout)?.tabIndicator?.indicatorColor =
                0xFFFF2A23.toInt()
        } else {
            fbActivity.findViewById<DslTabLayout>(ResourceIds.xTabLayout)?.tabIndicator?.indicatorColor =
                0xFF000000.toInt()
        }
    }
}

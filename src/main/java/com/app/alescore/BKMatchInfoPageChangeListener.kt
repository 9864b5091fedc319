/*
 * Each time a new ViewPager page is selected, passes its position to the activity's initAdLayout.
 * The scroll callbacks do nothing.
 */
package com.app.alescore

import androidx.viewpager.widget.ViewPager

class BKMatchInfoPageChangeListener(private val activity: BKMatchInfoActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        activity.initAdLayout(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}
}

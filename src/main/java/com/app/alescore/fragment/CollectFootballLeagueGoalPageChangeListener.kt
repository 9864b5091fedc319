/*
 * Removes a goal item view from the fragment's goal root once its three-page pager is swiped off
 * the middle page. onPageSelected records the page, and onPageScrollStateChanged acts when
 * scrolling turns idle.
 */
package com.app.alescore.fragment

import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject as JsonObject
import unnamed.ResourceIds

class CollectFootballLeagueGoalPageChangeListener(
    private val league: FragmentCollectFootballLeague,
    private val itemRoot: View,
    private val biSai: JsonObject,
) : ViewPager.OnPageChangeListener {
    /**
     * Starts at 1, the middle page, so going idle before any selection removes nothing.
     */
    var position = 1

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        this.position = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Once swiped away from the goal page, remove the item and clear the goal flag
        if (position != 1 && state == ViewPager.SCROLL_STATE_IDLE) {
            val fl = league.view!!.findViewById<FrameLayout>(ResourceIds.goalRootView)
            fl?.removeView(itemRoot)
            // Only the first true flag is cleared, goalHome before goalAway.
            when {
                biSai.getBooleanValue("goalHome") -> biSai.put("goalHome", false)
                biSai.getBooleanValue("goalAway") -> biSai.put("goalAway", false)
            }
        }
    }
}

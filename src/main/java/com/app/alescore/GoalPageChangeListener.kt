/*
 * Removes a goal popup from the league match list once the user swipes it off the middle page and
 * the pager settles, then clears the match's goal flag.
 */
package com.app.alescore

import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject
import com.supascore.app.R

/** Swiping a goal popup of the league match list off its middle page removes the popup. */
class GoalPageChangeListener(
    private val activity: FBLeagueMatchListActivity,
    private val itemRoot: View,
    private val match: JSONObject
) : ViewPager.OnPageChangeListener {
    /**
     * Starts at 1, the middle page that holds the popup, matching the pager's initial page.
     */
    private var position = 1

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        this.position = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Acts only when scrolling has come to rest on a side page (0 or 2); settling back on page
        // 1 keeps the popup.
        if (position == 1 || state != ViewPager.SCROLL_STATE_IDLE) return
        activity.findViewById<FrameLayout>(R.id.goalRootView)?.removeView(itemRoot)
        // Clears the first set flag, goalHome before goalAway; if neither is set, the flag step is
        // skipped.
        val key = when {
            match.getBooleanValue("goalHome") -> "goalHome"
            match.getBooleanValue("goalAway") -> "goalAway"
            else -> return
        }
        match[key] = false
    }
}

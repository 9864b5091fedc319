/*
 * Listens to a ViewPager and, once the pager comes to rest on any page other than 1, removes the
 * given item view from the goal root frame and clears one goal flag on the match object.
 * onPageSelected records the page, and onPageScrollStateChanged acts on it when scrolling goes
 * idle.
 */
package com.app.alescore

import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject as JsonObject
import unnamed.ResourceIds

class FBLeagueMatchListActivityGetMatchListLiveScoreNetClosure1x2x3 : ViewPager.OnPageChangeListener {

    /**
     * Starts at 1, so going idle before any page is selected leaves the view in place.
     */
    var position: Int = 1

    private val activity: FBLeagueMatchListActivity

    private val itemRoot: View

    private val biSai: JsonObject

    constructor(activity: FBLeagueMatchListActivity, itemRoot: View, biSai: JsonObject) {
        this.activity = activity
        this.itemRoot = itemRoot
        this.biSai = biSai
    }

    override fun onPageScrolled(pagePosition: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {
        // Once the pager settles away from the initial page, drop the goal item and clear its flag
        if (position != 1 && state == ViewPager.SCROLL_STATE_IDLE) {
            val layout = activity.findViewById<FrameLayout?>(ResourceIds.goalRootView)
            layout?.removeView(this.itemRoot)

            // Only one flag is cleared per pass. Home is checked first, so if both flags are true,
            // goalAway stays set.
            if (biSai.getBoolean("goalHome")) {
                biSai.put("goalHome", false)
            } else if (biSai.getBoolean("goalAway")) {
                biSai.put("goalAway", false)
            }
        }
    }

    override fun onPageSelected(position: Int) {
        this.position = position
    }
}

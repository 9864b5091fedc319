/*
 * Removes the goal item view once its pager settles away from the middle page, and clears the
 * match's goal flag.
 */
package com.app.alescore.fragment

import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject as JsonObject
import unnamed.ResourceIds

class MainFootballPageGoalPageChangeListener(
	private val page: FragmentMainFootballPage,
	private val itemRoot: View,
	private val biSai: JsonObject
) : ViewPager.OnPageChangeListener {
	/**
	 * Starts at 1, the page that shows the goal view, so no removal happens before a swipe.
	 */
	var position = 1

	override fun onPageScrollStateChanged(state: Int) {
		if (this.position != 1 && state == 0) {
			page.view!!.findViewById<FrameLayout>(ResourceIds.goalRootView)?.removeView(
				this.itemRoot
			)
			if (biSai.getBooleanValue("goalHome") || biSai.getBooleanValue("goalAway")) {
				// Clears goalHome when it is set, otherwise goalAway, so each call clears only one
				// flag.
				biSai.put(if (biSai.getBooleanValue("goalHome")) "goalHome" else "goalAway", false)
			}
		}
	}

	override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
		// do nothing
	}

	override fun onPageSelected(position: Int) {
		this.position = position
	}
}

/*
 * Supplies three pages to a ViewPager: the goal view in the middle and blank views on each side,
 * so a swipe either way moves the goal view off screen.
 */
package com.app.alescore.fragment

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class MainFootballPageGoalPagerAdapter(
	private val goalView: View,
	private val page: FragmentMainFootballPage
) : PagerAdapter() {
	override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
		container.removeView(`object` as View)
	}

	override fun getCount(): Int {
		return 3
	}

	override fun instantiateItem(container: ViewGroup, position: Int): Any {
		val view: View = if (position == 1) {
			this.goalView
		} else {
			View(page.activity)
		}

		// Passing -1 for both width and height makes the page fill the container.
		container.addView(view, -1, -1)
		return view
	}

	override fun isViewFromObject(view: View, `object`: Any): Boolean {
		return view == `object`
	}
}

/*
 * Feeds a ViewPager three full-size pages with the goal view in the middle and a blank view on
 * each side, so a swipe either way moves the goal view off screen.
 */
package com.app.alescore.fragment

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class CollectFootballLeagueGoalPagerAdapter(
    private val goalView: View,
    private val league: FragmentCollectFootballLeague,
) : PagerAdapter() {
    /**
     * Must stay 3 so that position 1 is the middle page, which the page listener treats as the
     * goal page.
     */
    override fun getCount(): Int = 3

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The middle page shows the goal view, the outer pages are empty
        val view: View
        if (position == 1) {
            view = goalView
        } else {
            view = View(league.activity)
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return view
    }
}

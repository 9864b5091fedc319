package com.app.alescore

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** Pager of a goal popup of the league match list: the popup in the middle, empty pages beside. */
class GoalPagerAdapter(
    private val goalView: View,
    private val activity: FBLeagueMatchListActivity
) : PagerAdapter() {
    override fun getCount() = 3

    override fun isViewFromObject(view: View, any: Any) = view == any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = if (position == 1) goalView else View(activity)
        container.addView(view, -1, -1)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }
}

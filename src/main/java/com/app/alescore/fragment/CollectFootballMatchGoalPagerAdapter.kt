/*
 * Supplies exactly three pages to the goal ViewPager, with the goal view at index 1 between two
 * blank views. A swipe in either direction therefore settles on an empty page.
 */
package com.app.alescore.fragment

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 进球视图适配器
 */
class CollectFootballMatchGoalPagerAdapter(
    private val goalView: View,
    private val match: FragmentCollectFootballMatch,
) : PagerAdapter() {
    override fun getCount() = 3
    override fun isViewFromObject(
        view: View,
        any: Any
    ) = view == any

    override fun instantiateItem(
        viewGroup: ViewGroup,
        i: Int
    ): Any {
        val view = if (i == 1) goalView else View(match.activity)
        // The two -1 values are MATCH_PARENT, so each page fills the pager.
        viewGroup.addView(view, -1, -1)
        return view
    }

    override fun destroyItem(
        viewGroup: ViewGroup,
        position: Int,
        any: Any
    ) {
        viewGroup.removeView(any as View)
    }
}

/*
 * A three-page pager adapter: the middle page shows the supplied goal view and both outer pages
 * are new empty views. Each page fills the container, and the page object is the view itself.
 */
package com.app.alescore

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class FBLeagueMatchListActivityGetMatchListLiveScoreNetClosure1x2x2(
    private val goalView: View,
    private val listActivity: FBLeagueMatchListActivity
) : PagerAdapter() {
    override fun getCount(): Int = 3

    /**
     * Identity comparison works because instantiateItem returns the very view it added.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Only the middle page shows the goal view; the sides are empty placeholders
        val view = if (position == 1) goalView else View(listActivity.activity)
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return view
    }

    /**
     * The goal view is removed here too, so it can be added again the next time page 1 is
     * instantiated.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view = `object` as View
        container.removeView(view)
    }
}

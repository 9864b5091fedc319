/*
 * Smooth scroller that snaps the target item to the top of the list and starts the swipe refresh
 * when the scroll ends.
 */
package com.app.alescore.fragment

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.BaseActivity
import com.supascore.app.R
import com.app.alescore.util.AppUiUtils

class LiveMatchFootballTopRefreshScroller(val football: FragmentLiveMatchFootball, activity: BaseActivity) : LinearSmoothScroller(activity) {
    override fun getVerticalSnapPreference(): Int {
        return LinearSmoothScroller.SNAP_TO_START
    }

    override fun onStop() {
        super.onStop()
        // onStop runs after the scroll finishes, so the refresh, which calls
        // football.selectDate(true), begins only once the list has settled.
        AppUiUtils.startRefresh(football.view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)) { football.selectDate(true) }
    }

}

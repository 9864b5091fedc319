/*
 * Smooth-scrolls the basketball list so the target item lands at the top. When scrolling stops, it
 * starts the swipe-refresh animation and reloads through selectDate(true).
 */
package com.app.alescore.fragment

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.app.alescore.BaseActivity
import com.supascore.app.R
import com.app.alescore.util.AppUiUtils

class LiveMatchBasketballTopRefreshScroller(
    val basketball: FragmentLiveMatchBasketball,
    activity: BaseActivity
) : LinearSmoothScroller(activity) {
    override fun onStop() {
        super.onStop()
        // The fragment's view must still exist when the scroll ends, because view!! throws if it
        // does not.
        val refresh = basketball.view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        AppUiUtils.startRefresh(refresh, Runnable {
            basketball.selectDate(true)
        })
    }

    override fun getVerticalSnapPreference(): Int {
        return LinearSmoothScroller.SNAP_TO_START
    }
}

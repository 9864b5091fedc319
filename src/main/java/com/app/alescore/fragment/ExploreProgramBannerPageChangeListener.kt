/*
 * Coordinates banner swiping with pull-to-refresh and the auto-rotation timer run by
 * program.handler. A drag cancels any pending rotation message 1 and disables refresh so the swipe
 * is not taken as a pull. Once the pager is idle, refresh comes back only if
 * program.verticalOffset is 0, and the next rotation is scheduled 5000 ms later.
 */
package com.app.alescore.fragment

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import unnamed.ResourceIds

class ExploreProgramBannerPageChangeListener(
    private val program: FragmentExploreProgram
) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_IDLE -> {
                val refreshLayout =
                    program.view!!.findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
                refreshLayout?.apply {
                    isEnabled = program.verticalOffset == 0
                }
                // Restart the automatic banner rotation
                program.handler.removeMessages(1)
                // Removing first leaves at most one pending message 1, so the next page turn comes
                // 5000 ms after the swipe settles.
                program.handler.sendEmptyMessageDelayed(1, 5000)
            }

            ViewPager.SCROLL_STATE_DRAGGING -> {
                program.handler.removeMessages(1)
                val refreshLayout =
                    program.view!!.findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
                refreshLayout?.apply {
                    isEnabled = false
                }
            }
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageSelected(position: Int) {

    }
}

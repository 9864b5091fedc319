/*
 * Pauses banner auto-scroll and pull-to-refresh while the user drags the banner, and restores both
 * when scrolling stops. On idle, the refresh layout is re-enabled only if the fragment's
 * verticalOffset is 0, and message 1 is scheduled on the fragment's handler after 5000 ms.
 * SCROLL_STATE_SETTLING matches neither branch and changes nothing.
 */
package com.app.alescore.fragment

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.supascore.app.R

class BannerPageChangeListener(
    private val forecast: FragmentExploreForecast
) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_IDLE -> {
                // ✅ 滑动结束，允许下拉刷新
                forecast.requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
                    ?.isEnabled = forecast.verticalOffset == 0
                // Removing first keeps at most one message 1 pending, so each idle restarts the
                // 5-second wait instead of stacking extra page turns.
                forecast.handler.removeMessages(1)
                forecast.handler.sendEmptyMessageDelayed(1, 5000)


            }

            ViewPager.SCROLL_STATE_DRAGGING -> {
                // ✅ 用户触摸滑动开始，禁用刷新
                forecast.handler.removeMessages(1)
                forecast.requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
                    ?.isEnabled = false
            }
        }
    }
}

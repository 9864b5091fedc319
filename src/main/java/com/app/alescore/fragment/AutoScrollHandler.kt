/*
 * Advances the banner ViewPager found in the fragment's view by one page each time a message with
 * what == 1 arrives, wrapping back to the first page after the last. Other message codes are
 * ignored, so delayed sends of message 1 are what drive the auto-scroll.
 */
package com.app.alescore.fragment

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.viewpager.widget.ViewPager
import com.supascore.app.R

class AutoScrollHandler(
    private val forecast: FragmentExploreForecast,
    looper: Looper
) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            forecast.requireView().findViewById<ViewPager>(R.id.bannerViewPager)
                ?.apply {
                    // Example: with 3 pages and page 2 showing, nextPage becomes 3, which is not
                    // below count, so it wraps to 0.
                    var nextPage = currentItem + 1
                    val count = adapter?.count ?: 0
                    if (nextPage >= count) {
                        nextPage = 0
                    }
                    // With no adapter or no pages, count is 0 and setCurrentItem is skipped.
                    if (count > 0) {
                        setCurrentItem(nextPage, true)
                    }
                }
        }
    }
}

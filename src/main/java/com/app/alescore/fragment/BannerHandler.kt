/*
 * Advances the banner pager by one page whenever message code 1 arrives, wrapping to the first
 * page after the last; other message codes are ignored, and the sender decides when the next turn
 * happens.
 */
package com.app.alescore.fragment

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.viewpager.widget.ViewPager
import unnamed.ResourceIds

class BannerHandler(
    private val program: FragmentExploreProgram, looper: Looper
) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                val bannerViewPager =
                    program.view!!.findViewById<ViewPager>(ResourceIds.bannerViewPager)
                // Move to the next banner page, wrapping back to the first one
                bannerViewPager?.let {
                    // Example: with 3 pages and current item 2, index becomes 3, which is reset to
                    // 0 so the rotation loops.
                    var index = it.currentItem + 1
                    val adapter = it.adapter
                    val count = adapter?.count ?: 0
                    if (index >= count) index = 0
                    if (count > 0) {
                        it.setCurrentItem(index, true)
                    }
                }
            }
        }
    }
}

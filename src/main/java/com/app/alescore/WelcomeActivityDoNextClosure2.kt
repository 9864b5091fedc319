/*
 * Fades the start button in on page index 2 and out on every other page. On page 2 the button is
 * made visible at alpha 0 and animated to 1 over 300 ms. On other pages it is animated to 0, and
 * StartButtonHideListener hides it when the fade ends.
 */
package com.app.alescore

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import unnamed.ResourceIds

internal class WelcomeActivityDoNextClosure2(private val activity: WelcomeActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
    /**
     * Example: moving from page 2 to page 1 fades the button from its current alpha to 0, then
     * sets it INVISIBLE.
     */
    override fun onPageSelected(position: Int) {
        AppUiUtils.animateAlpha(
            if (position == 2) {
                activity.findViewById<SafeTextView>(ResourceIds.start)?.visibility = View.VISIBLE
                activity.findViewById<SafeTextView>(ResourceIds.start)?.alpha = 0f
                activity.findViewById<SafeTextView>(ResourceIds.start)
            } else {
                activity.findViewById<SafeTextView>(ResourceIds.start)
            },
            if (position == 2) 1f else 0f,
            300,
            if (position == 2) null else StartButtonHideListener(activity)
        )
    }
}

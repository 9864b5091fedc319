package com.app.alescore.fragment

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/** Smooth scroller of the basketball date list that brings the target date to the start. */
class DateSnapScroller(fragment: FragmentMatchBasketball, context: Context?) : LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference(): Int = SNAP_TO_START

    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
}

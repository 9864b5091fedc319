/*
 * When run, writes the hours, minutes and seconds fixed at construction into the heng view as
 * hh:mm:ss. It does nothing when that view is not found.
 */
package com.app.alescore

import com.app.alescore.widget.SafeTextView
import unnamed.ResourceIds

/**
 * 格式化时间
 */
class TimeFormatter(
    private val activity: BKMatchInfoActivity,
    private val hours: Long,
    private val minutes: Long,
    private val seconds: Long
) : Runnable {
    override fun run() {
        activity.findViewById<SafeTextView>(ResourceIds.heng)?.let {
            // Each part is padded to at least two digits, so 1, 5 and 9 give "01:05:09". A value
            // of 100 or more prints in full.
            val hh = String.format("%02d", hours)
            val mm = String.format("%02d", minutes)
            val ss = String.format("%02d", seconds)
            it.text = "$hh:$mm:$ss"
        }
    }
}

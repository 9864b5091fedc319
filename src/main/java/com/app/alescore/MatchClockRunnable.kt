/*
 * Writes the given hours, minutes and seconds into the heng text view as zero-padded HH:MM:SS. For
 * example, 1, 5 and 9 show 01:05:09. Nothing happens if the view is not found.
 */
package com.app.alescore

import com.app.alescore.widget.SafeTextView
import unnamed.ResourceIds

class MatchClockRunnable(private val fbActivity: FBMatchInfoActivity, private val hours:Long, private val minutes:Long, private val seconds:Long) : Runnable {
    override fun run() {
        val heng = fbActivity.findViewById<SafeTextView>(ResourceIds.heng)
        heng?.text = String.format("%02d", hours) +":" +
                String.format("%02d", minutes) + ":" +
                String.format("%02d", seconds)
    }
}

/*
 * Shows an ad's remaining seconds on the countdown text view and then turns that view into a skip
 * button. It runs as a suspending function inside a coroutine scope and reads its starting count
 * once from the shared AtomicReference. It rewrites the label once per second and attaches the
 * skip listener only after the loop ends. The two secondary constructors choose the skip listener
 * according to which activity type is passed in.
 */
package com.app.alescore

import android.view.View
import com.app.alescore.widget.SafeTextView
import com.supascore.app.R
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import unnamed.CollectClickListener2
import unnamed.ResourceIds

/**
 * 展示广告倒计时
 */
class AdCountdown(
    private val holder: AtomicReference<Int?>,
    private val activity: BaseActivity,
    private val skipClick: View.OnClickListener
) : suspend (CoroutineScope) -> Unit {
    constructor(holder: AtomicReference<Int?>, activity: BKMatchInfoActivity) :
        this(holder, activity, HistoryBackListener(activity))

    constructor(holder: AtomicReference<Int?>, fbActivity: FBMatchInfoActivity) :
        this(holder, fbActivity, CollectClickListener2(fbActivity))

    /**
     * The holder must hold a value, or `!!` throws. A start of 3 shows 3, 2 and 1 over about three
     * seconds before the skip label appears. A start of 0 or less skips the loop and shows the
     * skip label at once. Changes to the holder after the count starts are ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Show the remaining seconds, then let the user skip the ad
        for (i in holder.get()!! downTo 1) {
            activity.findViewById<SafeTextView>(ResourceIds.countDownTv)
                .text = activity.getString(R.string.countdown_x_s).format(i)
            // Clearing the listener on each tick keeps the view from acting as the skip button
            // while the countdown is still running.
            activity.findViewById<SafeTextView>(ResourceIds.countDownTv).setOnClickListener(null)
            delay(1000L)
        }
        activity.findViewById<SafeTextView>(ResourceIds.countDownTv).text =
            activity.getString(R.string.skip_ads)
        activity.findViewById<SafeTextView>(ResourceIds.countDownTv).setOnClickListener(skipClick)
    }

}

package com.app.alescore

import com.app.alescore.widget.SafeTextView
import com.supascore.app.R
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import unnamed.ResourceIds

/**
 * 展示广告倒计时
 */
class AdCountdown(
    private val holder: AtomicReference<Int?>,
    private val activity: BKMatchInfoActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (i in holder.get()!! downTo 1) {
            activity.findViewById<SafeTextView>(ResourceIds.countDownTv)
                .text = activity.getString(R.string.countdown_x_s).format(i)
            activity.findViewById<SafeTextView>(ResourceIds.countDownTv).setOnClickListener(null)
            delay(1000L)
        }
        activity.findViewById<SafeTextView>(ResourceIds.countDownTv).text =
            activity.getString(R.string.skip_ads)
        activity.findViewById<SafeTextView>(ResourceIds.countDownTv)
            .setOnClickListener(HistoryBackListener(activity))
    }

}

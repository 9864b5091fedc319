package com.app.alescore

import com.app.alescore.widget.SafeTextView
import com.supascore.app.R
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import unnamed.CollectClickListener2
import unnamed.ResourceIds

class AdCountdown(
    private val countdown: AtomicReference<Int?>,
    private val fbActivity: FBMatchInfoActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Show the remaining seconds, then let the user skip the ad
        for (second in countdown.get()!! downTo 1) {
            fbActivity.findViewById<SafeTextView>(ResourceIds.countDownTv).text = String.format(
                fbActivity.getString(R.string.countdown_x_s),
                second
            )
            fbActivity.findViewById<SafeTextView>(ResourceIds.countDownTv).setOnClickListener(null)
            delay(1000L)
        }
        fbActivity.findViewById<SafeTextView>(ResourceIds.countDownTv).text = fbActivity.getString(R.string.skip_ads)
        fbActivity.findViewById<SafeTextView>(ResourceIds.countDownTv).setOnClickListener(CollectClickListener2(fbActivity))
    }
}

/*
 * Buys an expert plan off the calling thread and reports the server's result code. On code 1 it
 * also broadcasts locally that the plan is unlocked. The network call runs in buyPlanRequest on
 * the IO dispatcher, and the broadcast and callback follow once it completes.
 */
package com.app.alescore

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class BuyPlanCoroutine(
    private val planId: Long,
    private val activity: BaseActivity,
    private val callback: ((Int) -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The blocking request runs on Dispatchers.IO, and await suspends until it finishes.
        val code = scope.async(Dispatchers.IO) {
            buyPlanRequest(activity, planId)
        }
        val code2 = code.await()
        // Only code 1 sends ACTION_ON_EXPLORE_UNLOCKED, carrying the planId.
        if (code2 == 1) {
            val intent = Intent("ACTION_ON_EXPLORE_UNLOCKED")
            intent.putExtra("planId", planId)
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
        }
        // The callback receives every code, including -1 for a failed request.
        callback?.invoke(code2)
    }
}

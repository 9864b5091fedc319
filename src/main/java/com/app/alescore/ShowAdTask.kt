/*
 * Runs the ad-switch fetch on the IO dispatcher and waits for it, discarding the result, so the
 * caller resumes only after the fetch ends.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class ShowAdTask(private val activity: BaseActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val deferred = scope.async(Dispatchers.IO) { AdSwitchFetch(activity).invoke() }
        deferred.await()
    }
}

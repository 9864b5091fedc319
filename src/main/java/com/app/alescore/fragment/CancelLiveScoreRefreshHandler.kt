/*
 * Completion callback that cancels whatever HTTP client the shared reference holds, but only when
 * the watched deferred ended by cancellation.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.Deferred
import unnamed.HttpClient
import java.util.concurrent.atomic.AtomicReference

class CancelLiveScoreRefreshHandler(
    private val deferred: Deferred<Boolean>,
    private val ref: AtomicReference<HttpClient?>,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (deferred.isCancelled) {
            ref.get()?.cancel()
        }
    }
}

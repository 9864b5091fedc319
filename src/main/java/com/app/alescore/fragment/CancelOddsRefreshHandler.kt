/*
 * Completion callback for the odds refresh: if the deferred was cancelled, it cancels the HTTP
 * client currently held in the shared reference.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.Deferred
import unnamed.HttpClient
import java.util.concurrent.atomic.AtomicReference

class CancelOddsRefreshHandler(
    private val deferred: Deferred<Boolean>,
    private val ref: AtomicReference<HttpClient?>,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (deferred.isCancelled) {
            ref.get()?.cancel()
        }
    }
}

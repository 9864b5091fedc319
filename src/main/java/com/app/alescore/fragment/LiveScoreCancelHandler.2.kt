/*
 * Completion handler that cancels the HttpClient held in clientRef, but only when the watched
 * Deferred ended cancelled, which in kotlinx.coroutines includes failure.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.Deferred
import unnamed.HttpClient
import java.util.concurrent.atomic.AtomicReference

class LiveScoreCancelHandler(
    private val job: Deferred<Boolean>,
    private val clientRef: AtomicReference<HttpClient?>
) : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        if (job.isCancelled) {
            clientRef.get()?.cancel()
        }
    }
}

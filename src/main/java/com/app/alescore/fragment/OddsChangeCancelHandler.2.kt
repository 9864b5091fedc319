/*
 * Completion handler that cancels the HttpClient in clientRef only when the watched Deferred ended
 * cancelled, failure included; the throwable argument is unused.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.Deferred
import unnamed.HttpClient
import java.util.concurrent.atomic.AtomicReference

class OddsChangeCancelHandler(
    private val job: Deferred<Boolean>,
    private val clientRef: AtomicReference<HttpClient?>
) : (Throwable?) -> Unit {
    override fun invoke(t: Throwable?) {
        if (job.isCancelled) {
            clientRef.get()?.cancel()
        }
    }
}

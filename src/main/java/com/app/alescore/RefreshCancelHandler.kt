/*
 * Completion callback for the refresh deferred that cancels the HttpClient held in clientRef when
 * the deferred was cancelled.
 */
package com.app.alescore

import kotlinx.coroutines.Deferred
import unnamed.HttpClient
import java.util.concurrent.atomic.AtomicReference

class RefreshCancelHandler(private val deferred: Deferred<Boolean>, private val clientRef: AtomicReference<HttpClient?>) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (deferred.isCancelled) {
            // If no client has been stored yet, the ?. call does nothing.
            clientRef.get()?.cancel()
        }
    }
}

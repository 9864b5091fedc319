/*
 * Completion handler: cancels the HttpClient currently held in the shared reference only when the
 * watched Deferred ended cancelled; other completions do nothing.
 */
package com.app.alescore.fragment

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred
import unnamed.HttpClient

class CancelRequestHandler(
    private val deferred: Deferred<Boolean>,
    private val clientRef: AtomicReference<HttpClient?>,
) : Function1<Throwable?, Unit> {

    override fun invoke(it: Throwable?) {
        if (deferred.isCancelled) {
            clientRef.get()?.cancel()
        }
    }
}

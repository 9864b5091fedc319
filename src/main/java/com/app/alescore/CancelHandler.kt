package com.app.alescore

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred
import unnamed.HttpClient

class CancelHandler(
    private val deferred: Deferred<Boolean>,
    private val httpRef: AtomicReference<HttpClient?>
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // Abort the running request when the deferred result was cancelled
        if (deferred.isCancelled) {
            httpRef.get()?.cancel()
        }
    }
}

package com.app.alescore

import kotlinx.coroutines.Deferred
import unnamed.HttpClient
import java.util.concurrent.atomic.AtomicReference

class OddsCancelHandler(
    private val deferred: Deferred<Boolean>,
    private val client: AtomicReference<HttpClient?>
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // Abort the running odds request once the fetch has been cancelled
        if (deferred.isCancelled) client.get()?.cancel()
    }
}

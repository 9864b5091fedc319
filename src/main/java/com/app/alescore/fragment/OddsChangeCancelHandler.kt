package com.app.alescore.fragment

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred
import unnamed.HttpClient

// Aborts the running request once the awaiting job has been cancelled.
class OddsChangeCancelHandler(
    private val deferred: Deferred<Boolean>,
    private val client: AtomicReference<HttpClient?>
) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        if (deferred.isCancelled) {
            client.get()?.cancel()
        }
    }
}

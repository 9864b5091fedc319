package com.app.alescore.fragment

import unnamed.Deferred
import unnamed.HttpClient
import unnamed.JsonObject
import java.util.concurrent.atomic.AtomicReference

class MoreDataCancelHandler(
    val job: Deferred<JsonObject?>,
    val clientRef: AtomicReference<HttpClient?>
) : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        if (job.isCancelled) {
            clientRef.get()?.cancel()
        }
    }
}

package com.app.alescore

import com.alibaba.fastjson.JSONObject
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred
import unnamed.HttpClient

// Cancels the running request once the pending result has been cancelled.
class CancelMatchCountHandler(
    private val deferred: Deferred<JSONObject?>,
    private val client: AtomicReference<HttpClient?>
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (deferred.isCancelled) {
            client.get()?.cancel()
        }
    }
}

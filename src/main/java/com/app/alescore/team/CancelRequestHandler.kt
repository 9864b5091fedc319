package com.app.alescore.team

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred
import unnamed.HttpClient
import com.alibaba.fastjson.JSONObject as JsonObject

// Cancels the running HTTP call once the awaiting deferred has been cancelled
class CancelRequestHandler(
    private val deferred: Deferred<JsonObject?>,
    private val ref: AtomicReference<HttpClient?>
) : (Throwable?) -> Unit {
    override operator fun invoke(e: Throwable?) {
        if (deferred.isCancelled) {
            ref.get()?.cancel()
        }
    }
}

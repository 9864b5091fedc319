package com.app.alescore.fragment

import kotlinx.coroutines.Deferred
import unnamed.HttpClient
import com.alibaba.fastjson.JSONObject as JsonObject
import java.util.concurrent.atomic.AtomicReference

// Cancels the running request once the deferred result has been cancelled.
class FootballCancelHandler(val deferred: Deferred<JsonObject?>,val request:AtomicReference<HttpClient?>) : (Throwable?) -> Unit {
    override fun invoke(t: Throwable?) {
        if(deferred.isCancelled){
            request.get()?.cancel()
        }
    }
}

/*
 * Completion handler that cancels whatever HTTP client the shared reference holds at that moment,
 * and only if the watched deferred ended cancelled; a normal completion leaves the client alone.
 */
package com.app.alescore.fragment

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred
import unnamed.HttpClient
import com.alibaba.fastjson.JSONObject as JsonObject

internal class HotLeagueCancelHandler(
    private val deferred: Deferred<JsonObject?>,
    private val clientRef: AtomicReference<HttpClient?>,
) : kotlin.jvm.functions.Function1<Throwable?, Unit> {
    override fun invoke(p1: Throwable?) {
        // Abort the pending request once the job has been cancelled
        if (deferred.isCancelled) {
            clientRef.get()?.cancel()
        }
    }
}

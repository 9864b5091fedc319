/*
 * Completion handler for a Deferred JsonObject request: when that job ends cancelled, including by
 * failure, it cancels whatever HttpClient clientRef currently holds; the passed throwable is never
 * read.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.Deferred
import unnamed.HttpClient
import com.alibaba.fastjson.JSONObject as JsonObject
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

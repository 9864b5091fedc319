/*
 * Completion handler for the recommendation Deferred: only if the Deferred ended by cancellation
 * does it cancel whichever HttpClient the shared reference holds, and a null reference is skipped.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.Deferred
import unnamed.HttpClient
import java.util.concurrent.atomic.AtomicReference

class PlayerRequestCancelHandler(
    private val request:Deferred<JSONObject?>,
    private val client:AtomicReference<HttpClient?>
):(Throwable?)->Unit{
    override fun invoke(cause: Throwable?) {
        if(request.isCancelled) client.get()?.cancel()
    }
}

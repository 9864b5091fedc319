package com.app.alescore

import com.alibaba.fastjson.JSONObject
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred
import unnamed.HttpClient

// Cancels the running HTTP call once the search job has been cancelled.
internal class SearchCancelHandler(
    private val deferred: Deferred<JSONObject?>,
    private val ref: AtomicReference<HttpClient?>
) :
    (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        if (deferred.isCancelled) {
            ref.get()?.cancel()
        }
    }
}

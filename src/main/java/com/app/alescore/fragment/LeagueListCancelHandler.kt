package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred
import unnamed.HttpClient

// Aborts the running request once the awaiting job has been cancelled.
class LeagueListCancelHandler(
    private val deferred: Deferred<JSONObject?>,
    private val client: AtomicReference<HttpClient?>
) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        if (deferred.isCancelled) {
            client.get()?.cancel()
        }
    }
}

/*
 * Completion callback for the more-data Deferred: when it ended cancelled, the HTTP client
 * currently in the shared reference is cancelled too; a null reference is skipped.
 */
package com.app.alescore.fragment

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred
import unnamed.HttpClient
import com.alibaba.fastjson.JSONObject as JsonObject

/**
 * 查看更多数据的请求被取消时，同时取消网络请求
 */
class MoreDataCancelHandler(
    private val deferred: Deferred<JsonObject?>,
    private val clientRef: AtomicReference<HttpClient?>,
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        if (deferred.isCancelled) {
            clientRef.get()?.cancel()
        }
    }
}

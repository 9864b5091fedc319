/*
 * Posts a matchLiveCount request and returns the parsed reply, or null on any failure. The client
 * is stored in the shared AtomicReference before execute is called. CancelMatchCountHandler holds
 * the same reference, so it can cancel the in-flight call once its Deferred is cancelled.
 */
package com.app.alescore

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

// Stores the created client in [client] so that the call can be cancelled from outside.
class MatchCountFetcher(
    private val mainActivity: MainActivity,
    private val client: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> JSONObject? {

    override suspend fun invoke(scope: CoroutineScope): JSONObject? {
        val activity = mainActivity.activity
        var query: JSONObject? = null

        val params =
            MainActivity.createCommonForNet(activity, "matchLiveCount")
        try {
            val data = params.toJSONString()
            // Each invoke replaces the previous client, so an outside cancel reaches only the most
            // recent request.
            client.set(
                HttpClient(
                    HttpRequest(
                        "https://api.matchfeed.example/league/data",
                        null,
                        null,
                        null,
                        data,
                        null,
                        0
                    )
                )
            )
            val httpResponse = client.get()!!.execute()
            val res = httpResponse.body!!
            val json = res.string()
            query = JSON.parseObject(json)

        } catch (e: Exception) {
            // Any exception thrown in the try, including a failed execute, leaves query at its
            // initial null.
            e.printStackTrace()
        }

        return query
    }
}

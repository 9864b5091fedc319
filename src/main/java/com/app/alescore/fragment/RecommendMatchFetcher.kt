/*
 * Fetches page 1 of recommended matches, 30 per page, and returns the whole parsed response with
 * every entry of data.matchList given collected = 0. The client is stored in clientRef so a cancel
 * handler can reach it, and the request passes a "retry" entry of "3" in its extra map.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import java.util.concurrent.atomic.AtomicReference

class RecommendMatchFetcher(
    private val fragment: FragmentCollectBasketballMatch,
    private val clientRef: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val params = MainActivity.createCommonForNet(fragment.activity, "getBkRecommendMatch")
        params["pageNo"] = 1
        params["pageSize"] = 30
        val req = HttpRequest(
            "https://api.matchfeed.example/league/data",
            null,
            null,
            mutableMapOf("retry" to "3"),
            params.toJSONString(),
            null,
            0
        )
        // Building the request and client happens outside the try, so a failure there reaches the
        // caller instead of becoming null; no timeouts are set here.
        clientRef.set(HttpClient(req))
        return try {
            val res = clientRef.get()!!.execute().body!!
            val json: JsonObject? = JsonParser.parseObject(res.string())
            val data = json?.getJSONObject("data")
            // A missing data or matchList only skips the marking; the parsed object is still
            // returned.
            val matchList = data?.getJSONArray("matchList")
            if (matchList != null) {
                for (i in 0 until matchList.size) {
                    val match = matchList.getJSONObject(i)
                    match["collected"] = 0
                }
            }
            json
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, including a null body or unparsable text, gives null.
            null
        }
    }
}

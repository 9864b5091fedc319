/*
 * Fetches the first page of up to 30 recommended matches with a POST request, run as a suspend
 * block on a coroutine scope. The HTTP client is stored in the shared AtomicReference before it
 * executes, so a cancel handler holding the same reference can stop the call while it is in
 * flight. Every returned match is marked as not collected, and any failure yields null.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

/**
 * 获取推荐比赛数据。
 */
class FootballRecommendMatchFetcher(
    private val match: FragmentCollectFootballMatch,
    private val clientRef: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> JsonObject? {
    /**
     * 在挂起方法中发起网络请求，返回推荐比赛 JSON 数据。
     */
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val activity = match.activity
        val jsonObject =
            MainActivity.createCommonForNet(activity, "getRecommendMatch").apply {
                put("pageNo", 1)
                put("pageSize", 30)
            }
        clientRef.set(
            HttpClient(
                HttpRequest(
                    "https://api.matchdata.example/league/data",
                    null,
                    null,
                    LinkedHashMap<String, String>().apply {
                        put("retry", "3")
                    },
                    jsonObject.toJSONString(),
                    null,
                    0
                )
            )
        )
        try {
            // Each !! throws when the client or body is missing; that exception, like network and
            // parse errors, is caught below and turned into a null result.
            val httpResponse = clientRef.get()!!.execute().body!!
            val result = JsonParser.parseObject(httpResponse.string())

            // 为每个推荐比赛标记未收藏
            val matchList = result?.getJSONObject("data")?.getJSONArray("matchList")
            if (matchList != null) {
                for (i in 0 until matchList.size) {
                    val item = matchList.getJSONObject(i)
                    // Overwrites any collected value sent by the server, so every recommended item
                    // starts as not collected.
                    item["collected"] = 0
                }
            }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}

package com.app.alescore.fragment

import com.app.alescore.MainActivity
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonObject
import unnamed.JsonParser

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
            MainActivity.createCommonParams(activity, "getRecommendMatch").apply {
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
                    jsonObject.toJsonString(),
                    null,
                    0
                )
            )
        )
        try {
            val httpResponse = clientRef.get()!!.execute().response!!
            val result = JsonParser.parse(httpResponse.text())

            // 为每个推荐比赛标记未收藏
            val matchList = result?.getJsonObject("data")?.getJsonArray("matchList")
            if (matchList != null) {
                for (i in 0 until matchList.size) {
                    val item = matchList.getJsonObject(i)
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

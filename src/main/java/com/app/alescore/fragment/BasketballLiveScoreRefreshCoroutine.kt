package com.app.alescore.fragment

import com.app.alescore.MainActivity
import java.util.concurrent.atomic.AtomicReference
import unnamed.CoroutineScope
import unnamed.CoroutineUtils
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonParser
import unnamed.ParamsBuilder

class BasketballLiveScoreRefreshCoroutine(
    private val page: FragmentMainBasketballPage,
    private val client: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val builder = ParamsBuilder.build(
            page.activity, "activity", MainActivity.Companion,
            page.activity, "getBkMatchListLiveScore", "matchIdList", null
        )
        return try {
            val headers = mutableMapOf(
                Pair("logRequest", "false"),
                Pair("logHeader", "false"),
                Pair("logResponse", "false")
            )
            client.set(
                HttpClient(
                    HttpRequest(
                        "https://api.sportsfeed.example/league/data",
                        null, null, headers, builder.toJsonString(), null, 0
                    )
                ).apply {
                    readTimeout = 6000L
                    connectTimeout = 6000L
                }
            )
            val data = JsonParser.parseObject(client.get()!!.execute().body!!.string()).getJsonObject("data")
                ?: return false
            val liveMap = data.getJsonObject("matchIdLiveMap") ?: return false
            var shouldUpdate = false
            val keyIterator = liveMap.keys.iterator()
            while (keyIterator.hasNext()) {
                val matchId = keyIterator.next()
                val match = page.mainMap[matchId]
                if (match != null) {
                    val live = liveMap.getJsonObject(matchId)
                    val status = live.getInt("status")
                    match["status"] = status
                    match["statusDesc"] = live.getString("statusDesc")
                    match["score"] = live.getJsonArray("score")
                    match["extraScore"] = live.getJsonArray("extraScore")
                    match["remainTime"] = live.getString("remainTime")
                    shouldUpdate = true
                }
            }
            shouldUpdate
        } catch (e: Exception) {
            e.printStackTrace()
            CoroutineUtils.log("放弃本次刷新!!!!!!!!!!!!!!!!!")
            false
        }
    }
}

/*
 * Fetches live basketball scores once and merges them into the page's mainMap, returning whether
 * any match changed. The new HTTP client is published through the shared AtomicReference before it
 * runs, so LiveScoreCancelHandler, holding the same reference, can cancel the request when the
 * awaiting Deferred is cancelled.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSON as JsonParser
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
            // Set before execute() so a cancel that arrives during the blocking call finds this
            // client; read and connect timeouts are both 6000 ms.
            client.set(
                HttpClient(
                    HttpRequest(
                        "https://api.sportsfeed.example/league/data",
                        null, null, headers, builder.toJSONString(), null, 0
                    )
                ).apply {
                    readTimeout = 6000L
                    connectTimeout = 6000L
                }
            )
            // A missing data object ends the refresh with false, while a null body or malformed
            // JSON throws and is caught below.
            val data = JsonParser.parseObject(client.get()!!.execute().body!!.string()).getJSONObject("data")
                ?: return false
            val liveMap = data.getJSONObject("matchIdLiveMap") ?: return false
            var shouldUpdate = false
            val keyIterator = liveMap.keys.iterator()
            while (keyIterator.hasNext()) {
                val matchId = keyIterator.next()
                val match = page.mainMap[matchId]
                // Ids absent from mainMap are skipped, so only matches already on the page change:
                // keys 10 and 11 with only 11 in mainMap update one match and return true.
                if (match != null) {
                    val live = liveMap.getJSONObject(matchId)
                    val status = live.getInteger("status")
                    match["status"] = status
                    match["statusDesc"] = live.getString("statusDesc")
                    match["score"] = live.getJSONArray("score")
                    match["extraScore"] = live.getJSONArray("extraScore")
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

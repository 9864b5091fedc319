/*
 * Fetches changed basketball odds once and applies them to matches already in the page's mainMap,
 * returning true when at least one match was updated. It follows the live-score refresh pattern:
 * the client is published through the shared AtomicReference so OddsCancelHandler can cancel it,
 * and any failure yields false.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ParamsBuilder

class BasketballOddsRefreshCoroutine(
    private val page: FragmentMainBasketballPage,
    private val client: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val builder = ParamsBuilder.build(
            page.activity, "activity", MainActivity.Companion,
            page.activity, "getBkMatchChangeOdds", "matchIdList", null
        )
        return try {
            val headers = mutableMapOf(
                Pair("logResponse", "false"),
                Pair("logHeader", "false"),
                Pair("logRequest", "false")
            )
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
            val data = JsonParser.parseObject(client.get()!!.execute().body!!.string()).getJSONObject("data")
                ?: return false
            val oddsList = data.getJSONArray("oddsList") ?: return false
            // An empty list is treated like a missing one, so there is no update and the result is
            // false.
            if (!AppUiUtils.isListNotEmpty(oddsList)) {
                return false
            }
            var shouldUpdate = false
            for (i in 0 until oddsList.size) {
                // A null entry throws here and the whole refresh drops to the catch, so matches
                // handled earlier may already be updated even though the result is false.
                val odds = oddsList.getJSONObject(i)!!
                // matchId arrives as a number but mainMap is keyed by strings, so it is converted
                // before the lookup.
                val matchId = odds.getLong("matchId").toString()
                val match = page.mainMap[matchId]
                if (match != null) {
                    // Each current value is saved into its Last field before being overwritten:
                    // with bigsmall old "1.5" and new "2.0", bigsmallLast ends as "1.5" and
                    // bigsmall as "2.0".
                    match["bigsmallLast"] = match.getString("bigsmall")
                    match["bigsmall"] = odds.getString("bigsmall")
                    match["oddsLetLast"] = match.getString("oddsLet")
                    match["oddsLet"] = odds.getString("oddsLet")
                    match["oddsEuropeLast"] = match.getString("oddsEurope")
                    match["oddsEurope"] = odds.getString("oddsEurope")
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

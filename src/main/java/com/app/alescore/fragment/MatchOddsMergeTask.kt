/*
 * Runs as a suspend task that posts a getBkMatchChangeOdds request and returns true only when at
 * least one cached match received new odds. Each oddsList entry is matched to mainMap by its
 * numeric matchId turned into a string. For a hit, the current bigsmall, oddsLet and oddsEurope
 * values move into their Last fields before the new ones are written. A missing data object, a
 * missing or empty list, or any exception gives false. The client is stored in the shared
 * reference before executing so a cancel handler can abort it.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

// Loads the changed odds and copies them into the cached matches, keeping the previous values.
class MatchOddsMergeTask(private val league: FragmentCollectBasketballLeague, private val client: AtomicReference<HttpClient?>) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(p1: CoroutineScope): Boolean {
        var bool = false
        val params = MainActivity.createCommonForNet(league.activity, "getBkMatchChangeOdds")
        params["matchIdList"] = null
        try {
            val client = HttpClient(
                HttpRequest(
                    "https://api.sportsdata.example/league/data",
                    null,
                    null,
                    mapOf("logResponse" to "false", "logHeader" to "false", "logRequest" to "false"),
                    params.toJSONString(),
                    null,
                    0
                )
            )
            client.readTimeout = 6000L
            client.connectTimeout = 6000L
            this.client.set(client)
            // Throws on a missing body or unparsable JSON; the catch turns that into false.
            val data = JSON.parseObject(this.client.get()!!.execute().body!!.string()).getJSONObject("data")
            if (data == null) {
                return bool
            }
            val oddsList = data.getJSONArray("oddsList")
            if (oddsList == null) {
                return bool
            }
            if (!AppUiUtils.isNotEmpty(oddsList)) {
                return bool
            }
            var changed = false
            for (i in 0 until oddsList.size) {
                val newOdds = oddsList.getJSONObject(i)
                // getLongValue gives 0 when matchId is absent, so such entries look up the key
                // "0".
                val matchId = newOdds.getLongValue("matchId")
                val oldOdds = league.mainMap[matchId.toString()]
                if (oldOdds != null) {
                    // The old value must be copied to the Last field before the overwrite on the
                    // next line, or both would hold the new value.
                    oldOdds["bigsmallLast"] = oldOdds.getString("bigsmall")
                    oldOdds["bigsmall"] = newOdds.getString("bigsmall")
                    oldOdds["oddsLetLast"] = oldOdds.getString("oddsLet")
                    oldOdds["oddsLet"] = newOdds.getString("oddsLet")
                    oldOdds["oddsEuropeLast"] = oldOdds.getString("oddsEurope")
                    oldOdds["oddsEurope"] = newOdds.getString("oddsEurope")
                    changed = true
                }
            }
            bool = changed
        } catch (e: Exception) {
            e.printStackTrace()
            CoroutineUtils.log("\u6570\u636e\u6e90\u6539\u53d8\uff0c\u653e\u5f03\u672c\u6b21\u5237\u65b0!!!!!!!!!!!!!!!!!")
        }
        return bool
    }
}

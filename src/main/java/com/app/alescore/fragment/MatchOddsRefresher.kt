/*
 * Fetches changed odds with a getMatchChangeOdds request and copies them into the league
 * fragment's mainMap entries, keyed by match id as a string. Each matched entry keeps its previous
 * bigsmall, oddsAsia and oddsEurope values under a Last suffix before taking the new ones. The
 * result is true only when at least one returned match is found in mainMap, and every failure path
 * returns false.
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

internal class MatchOddsRefresher(
    private val league: FragmentCollectFootballLeague,
    private val clientRef: AtomicReference<HttpClient?>,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val activity = league.activity
        val tempParams = MainActivity.createCommonForNet(activity, "getMatchChangeOdds")
        tempParams.put("matchIdList", null)
        return try {
            val request = HttpRequest(
                "https://api.sportsfeed.example/league/data",
                null,
                null,
                linkedMapOf("logRequest" to "false", "logHeader" to "false", "logResponse" to "false"),
                tempParams.toJSONString(),
                null,
                0,
            )
            // Both timeouts are 6000 ms. The client is stored in the shared reference before
            // execute so a cancel handler can abort it.
            clientRef.set(HttpClient(request).apply {
                readTimeout = 6000L
                connectTimeout = 6000L
            })
            val responseStrM = clientRef.get()!!.execute().body!!.string()
            // A reply without a data object ends the refresh with false.
            val responseJson = JsonParser.parseObject(responseStrM).getJSONObject("data") ?: return false
            val oddsList = responseJson.getJSONArray("oddsList")
            if (!AppUiUtils.isNotEmpty(oddsList)) return false
            run {
                var index = 0
                val size = oddsList.size
                var bigOdds = false
                while (index < size) {
                    val model = oddsList.getJSONObject(index)
                    // The id is read as a long and turned into a string, so an id of 1234 looks up
                    // the key "1234", and a missing id becomes "0".
                    val matchIdM = model.getLongValue("matchId").toString()
                    // Keep the previous odds before overwriting them with the new ones
                    league.mainMap[matchIdM]?.let {
                        it.put("bigsmallLast", it.getString("bigsmall"))
                        it.put("bigsmall", model.getString("bigsmall"))
                        it.put("oddsAsiaLast", it.getString("oddsAsia"))
                        it.put("oddsAsia", model.getString("oddsAsia"))
                        it.put("oddsEuropeLast", it.getString("oddsEurope"))
                        it.put("oddsEurope", model.getString("oddsEurope"))
                        bigOdds = true
                    }
                    index++
                }
                bigOdds
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CoroutineUtils.log("数据源改变，放弃本次刷新!!!!!!!!!!!!!!!!!")
            false
        }
    }
}

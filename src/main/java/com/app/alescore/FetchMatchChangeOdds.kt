/*
 * Polls for changed basketball odds and merges them into the match objects already cached in the
 * activity's mainMap. It returns true when at least one cached match was updated. Before
 * executing, it stores its client in the shared AtomicReference, so a cancel handler holding the
 * same reference, such as MatchChangeOddsCancelHandler, can cancel the call in flight. Any
 * exception, including a null body, ends the refresh with false. Matches already updated before
 * the failure keep their new values.
 */
package com.app.alescore

import com.app.alescore.util.AppUiUtils
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.CoroutineUtils as LogUtils

class FetchMatchChangeOdds(
    private val leagueActivity: BKLeagueMatchListActivity,
    private val httpRef: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val params = MainActivity.Companion.createCommonForNet(leagueActivity.activity, "getBkMatchChangeOdds")
        // matchIdList is put in explicitly as null rather than left out.
        params["matchIdList"] = null
        return try {
            // These three flags go with the request as a separate string map, and each one asks
            // for request, header or response logging to be off.
            val params2 = LinkedHashMap<String, String>().apply {
                put("logRequest", "false")
                put("logHeader", "false")
                put("logResponse", "false")
            }
            val httpRequest =
                HttpRequest("https://api.sportsfeed.example/league/data", null, null, params2, params.toJSONString(), null, 0)
            val httpClient = HttpClient(httpRequest)
            // Both timeouts are set to 6000 before the client is published for cancellation.
            httpClient.connectTimeout = 6000
            httpClient.readTimeout = 6000
            httpRef.set(httpClient)
            // The client is read back from the shared reference; if another writer had set it to
            // null, the !! throws and the catch turns that into false.
            val body = httpRef.get()!!.execute().body
            val parse = JsonParser.parseObject(body!!.string())
            val data = parse.getJSONObject("data") ?: return false
            val oddsList = data.getJSONArray("oddsList") ?: return false
            // An empty oddsList means there is nothing to merge, so no match is touched.
            if (!AppUiUtils.isListNotEmpty(oddsList)) return false
            var change = false
            for (i in 0 until oddsList.size) {
                val oddsInfo = oddsList.getJSONObject(i)
                val matchIdLong = oddsInfo.getLong("matchId")
                // Odds for matches not in mainMap are ignored; the lookup uses the matchId as a
                // decimal string, the same key FetchMatchListByDate stores.
                val matchInfo = leagueActivity.mainMap[matchIdLong.toString()] as JsonObject?
                if (matchInfo != null) {
                    // Each of the three odds fields first copies its current value into a Last key
                    // and then writes the new one. For example, bigsmall 180.5 becomes
                    // bigsmallLast before 181.5 is written, so the previous and current odds sit
                    // side by side.
                    matchInfo["bigsmallLast"] = matchInfo.getString("bigsmall")
                    matchInfo["bigsmall"] = oddsInfo.getString("bigsmall")

                    matchInfo["oddsLetLast"] = matchInfo.getString("oddsLet")
                    matchInfo["oddsLet"] = oddsInfo.getString("oddsLet")

                    matchInfo["oddsEuropeLast"] = matchInfo.getString("oddsEurope")
                    matchInfo["oddsEurope"] = oddsInfo.getString("oddsEurope")
                    change = true
                }
            }
            // true only means some cached row was rewritten, not that any value actually differed.
            change
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.d("放弃本次刷新!!!!!!!!!!!!!!!!!")
            false
        }
    }
}

/*
 * Fetches group match-up data for a league season on behalf of FragmentLeagueKnockout, written as
 * a suspending function of a CoroutineScope. It builds the common request parameters for the named
 * action and adds the league and season ids read from the knockout fragment. It then posts them as
 * a JSON string and parses the reply body into a JSON object.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class MatchGroupFetchCoroutine(private val knockout: FragmentLeagueKnockout) :
    suspend (CoroutineScope) -> JsonObject? {

    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val params = MainActivity.createCommonForNet(knockout.activity, "getMatchGoupTeamUps")
        params.put("leagueId", knockout.infoId)
        params.put("seasonId", knockout.seasonId)
        // A missing body, a network error or an unparsable reply is printed and turned into null,
        // so callers must handle null.
        try {
            val data = HttpClient(
                HttpRequest(
                    "https://api.sportsfeed.example/league/data",
                    null,
                    null,
                    null,
                    params.toJSONString(),
                    null,
                    0
                )
            ).execute().body!!.string()
            return JsonParser.parseObject(data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}

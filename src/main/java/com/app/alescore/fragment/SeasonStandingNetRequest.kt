/*
 * Builds a JSON body for the getPlayerSeasonStangding action from the fragment's selected league,
 * season, stats type and team, posts it to the league data endpoint and parses the reply into a
 * JSON object. It is a suspend function value invoked from a coroutine. The scope it receives is
 * never used. Any failure along the way yields null instead of an exception.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

/**
 * Loads the player season standing of the team for the selected league, season and stats type.
 */
class SeasonStandingNetRequest(val fragment: FragmentFootballTeamPaiMing) : suspend (CoroutineScope) -> JsonObject? {

    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val commonParams = MainActivity.createCommonForNet(fragment.activity, "getPlayerSeasonStangding")
        commonParams.put("leagueId", fragment.selectLeague?.getString("leagueId"))
        commonParams.put("seasonId", fragment.selectSaiJi?.getString("seasonId"))
        // getIntValue gives 0 when the selected entry has no code. If nothing is selected at all,
        // the value put is null.
        commonParams.put("statsType", fragment.selected?.getIntValue("code"))
        commonParams.put("teamId", fragment.info?.getLongValue("id"))
        var json: JsonObject? = null
        try {
            val data = commonParams.toJSONString()
            val httpRequest = HttpRequest(
                "https://api.sportsdata.example/league/data",
                null,
                null,
                null,
                data,
                null,
                0
            )
            val client = HttpClient(httpRequest)
            val response = client.execute()
            // A missing body throws here. The catch below turns that into a null result, just like
            // a network or parse error.
            val body = response.body!!
            json = JsonParser.parseObject(body.string())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

}

/*
 * Posts a request for "getBkTeamPlayerRankList" to the data endpoint, built from the fragment's
 * selected league, season, stats type and team. It returns the parsed JSON body, or null if
 * anything fails. It runs as a suspend lambda and ignores its CoroutineScope.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class BkTeamRankNet(private val fragment: FragmentBKTeamPaiMing) : suspend (CoroutineScope) -> JsonObject? {

    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val activity = fragment.activity
        val params = MainActivity.createCommonForNet(activity, "getBkTeamPlayerRankList")
        // An unselected league or season sends null as that parameter's value.
        params.put("leagueId", fragment.selectLeague?.getString("leagueId"))
        params.put("seasonId", fragment.selectSaiJi?.getString("seasonId"))
        params.put("statsType", fragment.statsType)
        params.put("teamId", fragment.info?.getLongValue("id"))
        return try {
            val request = HttpRequest(
                "https://api.matchfeed.example/league/data", null, null, null, params.toJSONString(), null, 0
            )
            val body = HttpClient(request).execute().body!!
            JsonParser.parseObject(body.string())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

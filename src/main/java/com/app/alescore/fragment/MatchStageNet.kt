/*
 * Posts the getMatchTeamSeasonStage request for the fragment's matchId and returns the response's
 * data object, or null on failure.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

class MatchStageNet(
    private val fragment: FragmentFootballMatchJiFen
) : suspend (CoroutineScope) -> JSONObject? {
    override suspend fun invoke(scope: CoroutineScope): JSONObject?
    {
        val data = MainActivity.createCommonForNet(fragment.activity, "getMatchTeamSeasonStage").apply {
            // GroupTeamUpsNet and LeagueInfoNet read selectedLeague, but this request keys only on
            // the fragment's matchId.
            put("matchId", fragment.matchId)
        }
        try {
            val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, data.toJSONString(), null, 0)
            val res = HttpClient(request).execute().body
            return JSON.parseObject(res?.string())?.getJSONObject("data")
        } catch (e: Exception) {
            // Errors are printed and swallowed, so the caller sees only null.
            e.printStackTrace()
        }
        return null;
    }
}

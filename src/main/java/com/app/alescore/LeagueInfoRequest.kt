/*
 * Fetches the football league's info with getLeagueInfo on the calling thread and returns the
 * "data" object of the reply. It gives null on any exception or when the reply has no "data".
 */
package com.app.alescore

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest

/** Loads the league of the football league match list (getLeagueInfo); null when it fails. */
class LeagueInfoRequest(
    private val leagueActivity: FBLeagueMatchListActivity
) : suspend (CoroutineScope) -> JSONObject? {
    override suspend fun invoke(scope: CoroutineScope): JSONObject? {
        val params = MainActivity.createCommonForNet(leagueActivity.activity, "getLeagueInfo")
        // The league shown by the activity; the request has no other league-specific parameter.
        params["leagueId"] = leagueActivity.id
        return try {
            val request = PostStringRequest("https://api.matchdata.example/league/data", null, null, null, params.toJSONString(), null, 0)
            JSON.parseObject(HttpClient(request).execute().body!!.string())?.getJSONObject("data")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

/*
 * Posts the getMatchGoupTeamUps request for the fragment's selected league and season. It returns
 * the whole parsed response object rather than its data field, or null when anything throws.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

class GroupTeamUpsNet(
    private val fragment: FragmentFootballMatchJiFen
) : suspend (CoroutineScope) -> JSONObject? {
    override suspend fun invoke(scope: CoroutineScope): JSONObject?
    {
        val data = MainActivity.createCommonForNet(fragment.activity, "getMatchGoupTeamUps").apply {
            // Without a selected league, both ids are sent as null.
            put("leagueId", fragment.selectedLeague?.getLongValue("leagueId"))
            put("seasonId", fragment.selectedLeague?.getLongValue("seasonId"))
        }
        try {
            val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, data.toJSONString(), null, 0)
            val res = HttpClient(request).execute().body
            // A null body makes !! throw, and the catch below turns that into a null result.
            return JSON.parseObject(res!!.string())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null;
    }
}

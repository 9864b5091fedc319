/*
 * Fetches a team's most recent matches as a suspendable function for coroutine use. It posts the
 * getBkTeamRecentMatch action with the team id, the same-venue and same-league filters off,
 * partFlag 0 and a page size of five. It then walks data.homeRecent.matchVos in the reply and
 * returns that array as parsed. A null at any level, or any exception, gives null.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSON as JsonParser

class RecentMatchesFetcher(
    private val fragment: FragmentBKTeamGaiKuang
) : suspend (CoroutineScope) -> JsonArray? {
    override suspend fun invoke(scope: CoroutineScope): JsonArray? {
        val params = MainActivity.createCommonForNet(
            fragment.activity,
            "getBkTeamRecentMatch"
        )
        val teamInfo = fragment.info
        params.put("teamId", teamInfo?.getLongValue("id"))
        params.put("sameHomeAway", false)
        params.put("sameLeague", false)
        params.put("partFlag", 0)
        params.put("pageSize", 5)
        // homeTeamId is read from the same info object as teamId, so both hold the same value, or
        // both are null.
        params.put("homeTeamId", fragment.info?.getLongValue("id"))
        try {
            val url = "https://api.matchfeed.example/league/data"
            val serial = params.toJSONString()
            val request = HttpRequest(url, null, null, null, serial, null, 0)
            val client = HttpClient(request)
            // A missing body throws here and ends in the catch, which returns null.
            val response = client.execute().body!!
            val body = response.string()
            val main = JsonParser.parseObject(body).getJSONObject("data")
            if (main != null) {
                val homeRecent = main.getJSONObject("homeRecent")
                if (homeRecent != null) {
                    val matchVos = homeRecent.getJSONArray("matchVos")
                    if (matchVos != null) {
                        return matchVos
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}

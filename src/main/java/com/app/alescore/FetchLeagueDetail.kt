/*
 * Posts a league-detail request for the activity's league id and returns the nested bkLeagueInfo
 * object from the response, or null on any failure. It has the shape of a suspend function taking
 * a CoroutineScope, but it never uses that scope.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class FetchLeagueDetail(
    private val leagueActivity: BKLeagueMatchListActivity
) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val params = MainActivity.Companion.createCommonForNet(leagueActivity.activity, "getBkLeagueDetailMessage")
        params["leagueId"] = leagueActivity.id
        return try {
            val httpRequest =
                HttpRequest("https://api.sportsfeed.example/league/data", null, null, null, params.toJSONString(), null, 0)
            val body = HttpClient(httpRequest).execute().body
            val parse = JsonParser.parseObject(body?.string())
            // Safe calls make a missing body, data or bkLeagueInfo give null instead of throwing.
            parse?.getJSONObject("data")?.getJSONObject("bkLeagueInfo")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

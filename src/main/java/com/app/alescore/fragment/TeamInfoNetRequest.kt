/*
 * Posts a getTeamInfo request for the fragment's team, with the teamLeague flag set to true, and
 * parses the response body into a JSON object. It is used as a suspend function value that ignores
 * its CoroutineScope. Any exception while sending or parsing is printed and null is returned.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

/**
 * Loads the team info (including its leagues) for the fragment's current team.
 */
class TeamInfoNetRequest(val fragment: FragmentFootballTeamPaiMing) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val commonParams = MainActivity.createCommonForNet(fragment.activity, "getTeamInfo")
        // With no team info the id put is null. A team object lacking an id sends 0, since
        // getLongValue defaults to 0.
        commonParams.put("teamId", fragment.info?.getLongValue("id"))
        commonParams.put("teamLeague", true)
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
            val body = response.body!!
            json = JsonParser.parseObject(body.string())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Null means the send, the non-null body assertion or the parse failed, so callers must
        // handle it.
        return json
    }
}

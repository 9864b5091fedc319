/*
 * Fetches one team's info by adding the team id from the fragment's arguments to the shared
 * network parameters, posting them as a JSON string and parsing the reply. The class is itself a
 * suspend function of a CoroutineScope, but it never reads the scope. Any exception becomes null.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class TeamInfoLoader(private val fragment: FragmentFootballTeamSaiChengAll) : suspend (CoroutineScope) -> JsonObject? {

    override suspend operator fun invoke(scope: CoroutineScope): JsonObject? {
        val param = MainActivity.createCommonForNet(
            fragment.activity,
            "getTeamInfo"
        )
        param.put("teamId", fragment.args.getLong("infoId"))
        param.put("teamLeague", true)

        return try {
            val request = HttpRequest(
                "https://api.sportsdata.example/league/data",
                null,
                null,
                null,
                param.toJSONString(),
                null,
                0
            )
            // If there is no body, !! throws, and the catch below handles that like any network or
            // parse error.
            val response = HttpClient(request).execute().body!!
            JsonParser.parseObject(response.string())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

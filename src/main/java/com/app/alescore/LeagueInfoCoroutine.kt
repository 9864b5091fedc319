package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class LeagueInfoCoroutine(
    private val listActivity: FBLeagueMatchListActivity
) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        // Posts getLeagueInfo for the activity's league id and returns the response's "data"
        // object. The result is null when "data" is absent or when the request or parsing throws.
        val gg = MainActivity.createCommonForNet(listActivity.activity, "getLeagueInfo")
        gg.put("leagueId", listActivity.id)
        try {
            val ii = HttpRequest("https://api.matchdata.example/league/data", null, null, null, gg.toJSONString(), null, 0)
            // Safe calls carry a missing body through to the null check below instead of throwing.
            val response = HttpClient(ii).execute().body
            val data = JsonParser.parseObject(response?.string())?.getJSONObject("data")
            if (data != null) return data
        } catch (e: Exception) { e.printStackTrace() }
        return null
    }
}

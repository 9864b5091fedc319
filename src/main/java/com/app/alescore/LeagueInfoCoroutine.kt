package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonObject
import unnamed.JsonParser

class LeagueInfoCoroutine(
    private val listActivity: FBLeagueMatchListActivity
) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val gg = MainActivity.createCommonForNet(listActivity.activity, "getLeagueInfo")
        gg.put("leagueId", listActivity.id)
        try {
            val ii = HttpRequest("https://api.matchdata.example/league/data", null, null, null, gg.toJson(), null, 0)
            val response = HttpClient(ii).execute().response
            val data = JsonParser.parseObject(response?.body())?.getObject("data")
            if (data != null) return data
        } catch (e: Exception) { e.printStackTrace() }
        return null
    }
}

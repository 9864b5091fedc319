package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonObject
import unnamed.JsonParser

class FetchLeagueDetail(
    private val leagueActivity: BKLeagueMatchListActivity
) : suspend CoroutineScope.() -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val params = MainActivity.Companion.createCommonForNet(leagueActivity.activity, "getBkLeagueDetailMessage")
        params["leagueId"] = leagueActivity.id
        return try {
            val httpRequest =
                HttpRequest("https://api.sportsfeed.example/league/data", null, null, null, params.toJsonString(), null, 0)
            val body = HttpClient(httpRequest).execute().body
            val parse = JsonParser.parse(body?.text())
            parse?.getObject("data")?.getObject("bkLeagueInfo")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

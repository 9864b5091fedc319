package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonObject
import unnamed.JsonParser

class MatchGroupFetchCoroutine(private val knockout: FragmentLeagueKnockout) :
    suspend (CoroutineScope) -> JsonObject? {

    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val params = MainActivity.createCommonForNet(knockout.activity, "getMatchGoupTeamUps")
        params.put("leagueId", knockout.infoId)
        params.put("seasonId", knockout.seasonId)
        try {
            val data = HttpClient(
                HttpRequest(
                    "https://api.sportsfeed.example/league/data",
                    null,
                    null,
                    null,
                    params.toJsonString(),
                    null,
                    0
                )
            ).execute().body!!.string()
            return JsonParser.parseObject(data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}

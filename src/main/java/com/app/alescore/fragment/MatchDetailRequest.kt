package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonObject
import unnamed.JsonParser

internal class MatchDetailRequest(private val edit: FragmentFangAnEdit, private val matchId: Long) : suspend (CoroutineScope) -> JsonObject? {

    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val params = MainActivity.Companion.createCommonForNet(edit.activity, "getMatchDetailsById")
        params.put("matchId", matchId)
        return try {
            JsonParser.parse(HttpClient(HttpRequest("https://api.sportsdata.example/league/data", null, null, null, params.toJsonString(), null, 0)).execute().response!!.string())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

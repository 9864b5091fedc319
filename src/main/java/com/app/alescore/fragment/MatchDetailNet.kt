package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonObject
import unnamed.JsonParser

class MatchDetailNet(
    private val edit: FragmentYuCeEdit, private val matchId: Long
) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val json = MainActivity.createCommonForNet(edit.activity, "getMatchDetailsById")
        json.put("matchId", matchId)
        return try {
            val request = HttpRequest(
                "https://api.sportsdata.example/league/data", null, null, null, json.toJsonString(), null, 0
            )
            val connection = HttpClient(request).execute()
            JsonParser.parse(connection.response!!.readString())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

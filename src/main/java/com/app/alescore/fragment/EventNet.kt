package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpCall
import unnamed.HttpRequest
import unnamed.JsonArray
import unnamed.JsonObject
import unnamed.JsonParser

class EventNet(val matchIds: JsonArray, val football: FragmentLiveMatchFootball, val map: HashMap<String, JsonObject>) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        if (matchIds.isEmpty()) return false
        val commonParams = MainActivity.createCommonForNet(football.activity, "getMatchLiveTextMainEventApi")
        commonParams["matchIdList"] = matchIds
        try {
            val commonParamsBody = commonParams.toJsonString()
            val connection = HttpRequest("https://api.sportsfeed.example/league/data", null, null, null, commonParamsBody, null, 0)
            val content = HttpCall(connection).execute().body!!.string()
            val eventsMap = JsonParser.parseObject(content).getJsonObject("data").getJsonObject("eventMap")
            for (matchId in eventsMap.keys) {
                map[matchId]?.put("eventList", eventsMap.getJsonArray(matchId))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }
}

package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonArray
import unnamed.JsonObject
import unnamed.JsonParser

class MainEventNetCoroutine(
    private val football: FragmentLiveMatchFootball,
    private val matchIds: JsonArray,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val params = MainActivity.createCommonForNet(football.activity, "getMatchLiveTextMainEventApi")
        params.put("matchIdList", matchIds)
        try {
            val requestData = params.toJsonString()
            val response = HttpClient(
                HttpRequest(
                    "https://api.matchfeed.example/league/data",
                    null,
                    null,
                    null,
                    requestData,
                    null,
                    0
                )
            ).execute().body!!
            val idMap = JsonParser.parseObject(response.string()).getJsonObject("data").getJsonObject("eventMap")
            idMap.keys.forEach { id ->
                (football.mainMap[id] as? JsonObject)?.put("eventList", idMap.getJsonArray(id))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }
}

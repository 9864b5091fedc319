/*
 * Fetches the main live-text events for a batch of match ids in one POST. Each match's event array
 * is attached under "eventList" in the shared map entry with the same id. It returns false without
 * a request when the id list is empty and true otherwise. Failures are printed and leave the
 * entries unchanged.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient as HttpCall
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class EventNet(val matchIds: JsonArray, val football: FragmentLiveMatchFootball, val map: HashMap<String, JsonObject>) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        if (matchIds.isEmpty()) return false
        val commonParams = MainActivity.createCommonForNet(football.activity, "getMatchLiveTextMainEventApi")
        commonParams["matchIdList"] = matchIds
        try {
            val commonParamsBody = commonParams.toJSONString()
            val connection = HttpRequest("https://api.sportsfeed.example/league/data", null, null, null, commonParamsBody, null, 0)
            val content = HttpCall(connection).execute().body!!.string()
            val eventsMap = JsonParser.parseObject(content).getJSONObject("data").getJSONObject("eventMap")
            for (matchId in eventsMap.keys) {
                // Ids in the response that are absent from the map are skipped, so only matches
                // already in the map get events.
                map[matchId]?.put("eventList", eventsMap.getJSONArray(matchId))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }
}

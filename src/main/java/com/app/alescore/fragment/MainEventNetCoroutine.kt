/*
 * Fetches the main match events for the given match ids and stores each returned event list under
 * eventList in the matching mainMap entry. Its client is created and used locally rather than kept
 * in a shared reference, and any failure is printed and swallowed.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class MainEventNetCoroutine(
    private val football: FragmentLiveMatchFootball,
    private val matchIds: JsonArray,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val params = MainActivity.createCommonForNet(football.activity, "getMatchLiveTextMainEventApi")
        params.put("matchIdList", matchIds)
        try {
            val requestData = params.toJSONString()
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
            // A missing data or eventMap object throws here, the catch absorbs it, and mainMap is
            // left unchanged.
            val idMap = JsonParser.parseObject(response.string()).getJSONObject("data").getJSONObject("eventMap")
            idMap.keys.forEach { id ->
                (football.mainMap[id] as? JsonObject)?.put("eventList", idMap.getJSONArray(id))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns true whether the request succeeded or not.
        return true
    }
}

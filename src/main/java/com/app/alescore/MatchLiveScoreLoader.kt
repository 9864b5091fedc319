/*
 * Fetches the live score of the current match and merges it into the activity's info object. It
 * returns true only when that match appears in the response. The request sends a one-element match
 * id list, with headers that set logHeader, logRequest and logResponse to "false". Only
 * elapsedTime, corner, status, score and card are overwritten, and the other fields of info stay
 * as they were.
 */
package com.app.alescore

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

class MatchLiveScoreLoader(private val matchActivity: FBMatchInfoActivity) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val params = MainActivity.Companion.createCommonForNet(matchActivity.activity, "getMatchListLiveScore")
        val matchIds = JSONArray()
        matchIds.add(matchActivity.getMatchId())
        params.put("matchIdList", matchIds)
        return try {
            val defaultHeaders = mutableMapOf<String, String>()
            defaultHeaders.put("logHeader", "false")
            defaultHeaders.put("logRequest", "false")
            defaultHeaders.put("logResponse", "false")
            val httpRequest = HttpRequest(
                "https://api.matchdata.example/league/data",
                null,
                null,
                defaultHeaders,
                params.toJSONString(),
                null,
                0
            )
            val httpResponse = HttpClient(httpRequest).execute()
            val httpEntity = httpResponse.body!!
            // If data or matchIdLiveMap is missing, this chain throws, and the catch turns that
            // into false.
            val liveMap = JSON.parseObject(httpEntity.string()).getJSONObject("data").getJSONObject("matchIdLiveMap")
            val info = matchActivity.info
            if (null != info) {
                // Copy the live fields of this match into the shown match info
                val iterator = liveMap.keys.iterator()
                var key: String
                while (iterator.hasNext()) {
                    key = iterator.next()
                    // Keys are compared as strings, so info's matchId is read with getString. For
                    // example, a matchId of 123 matches the key "123".
                    if (key == info.getString("matchId")) {
                        val live = liveMap.getJSONObject(key)
                        info.put("elapsedTime", live.getString("elapsedTime"))
                        info.put("corner", live.getString("corner"))
                        info.put("status", live.getIntValue("status"))
                        info.put("score", live.getJSONArray("score"))
                        // key is reused here as the field name, so the card array is stored under
                        // "card".
                        key = "card"
                        val jsonArray = live.getJSONArray("card")
                        info.put(key, jsonArray)
                        return true
                    }
                }
            }
            // This is reached when info is null or the map has no entry for this match.
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}

/*
 * Polls the live score of the owner's match and updates that match object in place. It returns
 * true only if the reply contains the match's id. It posts getMatchListLiveScore with a
 * one-element id list and tags that set the log flags to "false". It then copies elapsed time,
 * corners, status, score and cards from the matching live entry into owner.match.
 */
package com.app.alescore

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

class ProMatchLiveScoreCoroutine(private val owner: ExploreProDetailsActivity) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val jsonObject = MainActivity.createCommonForNet(owner.activity, "getMatchListLiveScore")
        val jsonArray = JSONArray()
        // If owner.match is null, a null element is still added, so the list has one entry.
        jsonArray.add(owner.match?.getLongValue("matchId"))
        jsonObject["matchIdList"] = jsonArray
        try {
            val requestBody = jsonObject.toJSONString()
            val tags: MutableMap<String, String> = mutableMapOf()
            tags["logHeader"] = "false"
            tags["logRequest"] = "false"
            tags["logResponse"] = "false"
            val request = HttpRequest("https://api.sportsfeed.example/league/data", null, null, tags, requestBody, null, 0)
            val client = HttpClient(request)
            val response = client.execute()
            val json = JSON.parseObject(response.body!!.string())
            // A reply without data or matchIdLiveMap throws here, and the catch turns it into a
            // false result.
            val liveMap = json.getJSONObject("data").getJSONObject("matchIdLiveMap")
            owner.match?.apply {
                for (key in liveMap.keys) {
                    // The comparison is string to string, using the match's matchId read with
                    // getString.
                    if (key == getString("matchId")) {
                        val live = liveMap.getJSONObject(key)
                        // The fields are written into owner.match itself, so the activity sees the
                        // new values directly.
                        put("elapsedTime", live.getString("elapsedTime"))
                        put("corner", live.getString("corner"))
                        put("status", live.getIntValue("status"))
                        put("score", live.getJSONArray("score"))
                        put("card", live.getJSONArray("card"))
                        // Returns on the first matching key, so later keys are never examined.
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This is the result when owner.match is null, nothing matched, or an exception was
        // caught.
        return false
    }
}

/*
 * Fetches live data for the single match matchPlayer.matchId and copies elapsedTime, corner,
 * status, score and card into matchPlayer.matchInfo. It returns true once that copy is done. It
 * returns false when matchInfo is null, when no key in the reply matches, or when any step throws.
 * The client is not kept anywhere, so nothing outside can cancel the request.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSON as JsonParser

/**
 * 获取任务
 * @param matchPlayer 上下文
 */
class LiveScoreUpdateTask(private val matchPlayer: FBMatchPlayerInfoActivity) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val doc = MainActivity.createCommonForNet(matchPlayer.activity, "getMatchListLiveScore")
        val matchIdArray = JsonArray().apply {
            add(matchPlayer.matchId)
        }
        // Unlike the list refresh, the request names the match explicitly as a one-element array.
        doc.put("matchIdList", matchIdArray)
        try {
            val headers = mutableMapOf("logHeader" to "false", "logRequest" to "false", "logResponse" to "false")

            val ent = HttpRequest(
                "https://api.matchfeed.example/league/data",
                null,
                null,
                headers,
                doc.toJSONString(),
                null,
                0
            )
            val res = HttpClient(ent).execute().body!!
            // These calls are chained with no null checks: a reply missing "data" or
            // "matchIdLiveMap" throws, and the catch turns that into false.
            val tmpLiveObj = JsonParser.parseObject(res.string()).getJSONObject("data").getJSONObject("matchIdLiveMap")
            val matchInfo = matchPlayer.matchInfo
            // Without loaded matchInfo the reply is discarded, so a response arriving before the
            // details load changes nothing.
            if (matchInfo != null) {
                for (key in tmpLiveObj.keys) {
                    // Keys are compared with matchInfo's own "matchId" string, not with the id
                    // that was sent; the first key that matches updates matchInfo and returns.
                    if (key == matchInfo.getString("matchId")) {
                        val liveInfo = tmpLiveObj.getJSONObject(key)
                        matchInfo.put(
                            "elapsedTime",
                            liveInfo.getString("elapsedTime")
                        )
                        matchInfo.put("corner", liveInfo.getString("corner"))
                        matchInfo.put("status", liveInfo.getInteger("status"))
                        matchInfo.put("score", liveInfo.getJSONArray("score"))
                        matchInfo.put("card", liveInfo.getJSONArray("card"))
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}

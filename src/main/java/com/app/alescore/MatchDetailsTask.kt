/*
 * Posts getMatchDetailsById for matchPlayer.matchId and returns the "data" object of the reply. It
 * returns null when the body, the parsed object or "data" is missing, or when any exception is
 * caught.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

/**
 * 获取任务
 * @param matchPlayer 上下文
 */
class MatchDetailsTask(private val matchPlayer: FBMatchPlayerInfoActivity) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val doc = MainActivity.createCommonForNet(matchPlayer.activity, "getMatchDetailsById")
        val matchId = matchPlayer.matchId
        doc.put("matchId", matchId)
        try {

            // No header map is passed here, so none of the log entries that the live-score tasks
            // set are sent.
            val ent = HttpRequest(
                "https://api.matchfeed.example/league/data",
                null,
                null,
                null,
                doc.toJSONString(),
                null,
                0
            )
            // The body may be null; the ?. call passes null on to the parser instead of throwing.
            val res = HttpClient(ent).execute().body
            val tmpLiveObj = JsonParser.parseObject(res?.string())
            // A null parse result and a missing "data" both fall through to the null return below.
            if (tmpLiveObj != null) {
                tmpLiveObj.getJSONObject("data")?.let {
                    return it
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}

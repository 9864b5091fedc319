package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonObject
import unnamed.JsonParser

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

            val ent = HttpRequest(
                "https://api.matchfeed.example/league/data",
                null,
                null,
                null,
                doc.toJsonString(),
                null,
                0
            )
            val res = HttpClient(ent).execute().body
            val tmpLiveObj = JsonParser.parseObject(res?.string())
            if (tmpLiveObj != null) {
                tmpLiveObj.getJsonObject("data")?.let {
                    return it
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}

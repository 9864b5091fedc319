/*
 * Posts a getMatchListLiveScore request whose matchIdList is null and merges the live data it gets
 * back into rankActivity.mainMap. For every key in the reply's data.matchIdLiveMap that also
 * exists in mainMap, each object in that key's array gets the same elapsedTime, status, score and
 * a fresh updateTime. The result is true only when at least one object was written. The HttpClient
 * is shared through clientRef with RefreshCancelHandler, so cancelling the coroutine can abort the
 * call while it is running.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSON as JsonParser
import java.util.concurrent.atomic.AtomicReference

/**
 * 获取任务
 * @param rankActivity FBRankDisparityActivity
 */
class LiveScoreRefreshTask(
    private val rankActivity: FBRankDisparityActivity,
    private val clientRef: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val doc = MainActivity.createCommonForNet(rankActivity.activity, "getMatchListLiveScore")
        doc.put("matchIdList", null)
        try {
            val headers = mutableMapOf("logRequest" to "false", "logHeader" to "false", "logResponse" to "false")

            val ent = HttpRequest(
                "https://api.matchfeed.example/league/data",
                null,
                null,
                headers,
                doc.toJSONString(),
                null,
                0
            )
            val client = HttpClient(ent)
            client.readTimeout = 6000L
            client.connectTimeout = 6000L
            // The client must be published before execute, or a cancellation during the request
            // would find an empty or stale reference and could not abort it.
            clientRef.set(client)
            // A null body makes !! throw; the catch below turns that into a false result.
            val res = clientRef.get()!!.execute().body!!
            // A reply without "data" returns false at once.
            val tmpLiveObj = JsonParser.parseObject(res.string()).getJSONObject("data") ?: return false
            val tmpLiveMatchIdMap = tmpLiveObj.getJSONObject("matchIdLiveMap")

            if (tmpLiveMatchIdMap == null || tmpLiveMatchIdMap.keys == null)
                return false

            var hasNewData = false
            // Keys that mainMap does not hold are skipped, so a reply whose keys match nothing
            // returns false.
            for (key in tmpLiveMatchIdMap.keys) {
                val jsonArray = rankActivity.mainMap[key]

                if (jsonArray == null)
                    continue

                // For example, if mainMap["42"] holds two matches, both receive liveInfo for "42"
                // and both get the same current timestamp.
                for (i in 0 until jsonArray.size) {
                    val oldItem = jsonArray.getJSONObject(i)
                    val liveInfo = tmpLiveMatchIdMap.getJSONObject(key)
                    oldItem.put(
                        "elapsedTime",
                        liveInfo.getString("elapsedTime")
                    )
                    oldItem.put("status", liveInfo.getInteger("status"))
                    oldItem.put("score", liveInfo.getJSONArray("score"))
                    oldItem.put("updateTime", System.currentTimeMillis()) // 加上数据更新时间
                    hasNewData = true
                }
            }
            return hasNewData
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Every path through the try returns on its own, so this debug log and the false below run
        // only after a caught exception.
        CoroutineUtils.logDebug("\u653e\u5f03\u672c\u6b21\u5237\u65b0!!!!!!!!!!!!!!!!!")
        return false
    }
}

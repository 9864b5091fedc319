/*
 * Polls the live-score endpoint and copies each match's elapsed time, status and score into the
 * fragment's cached rows in mainMap. It returns true only if at least one row was written. The
 * HttpClient is stored in the shared AtomicReference before it executes, so a cancellation handler
 * can reach it mid-request. Any exception is printed and logged, and yields false.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ParamsBuilder
import unnamed.CoroutineUtils.d as printLog

class LiveScoreRefreshTask(
    private val fragment: FragmentChangeOfOddsAll,
    private val clientRef: AtomicReference<HttpClient?>,
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        var isRefreshed = false
        val activity = fragment.activity
        val params = ParamsBuilder.build(
            activity, "activity", MainActivity.Companion, activity, "getMatchListLiveScore", "matchIdList", null
        )

        try {
            // Request, header and response logging are all switched off for this poll.
            val logOptions = LinkedHashMap<String, String>()
            logOptions["logRequest"] = "false"
            logOptions["logHeader"] = "false"
            logOptions["logResponse"] = "false"
            // 设置超时
            clientRef.set(
                HttpClient(
                    HttpRequest(
                        "https://api.matchfeed.example/league/data", null, null, logOptions, params.toJSONString(), null, 0
                    )
                ).also {
                    // Read and connect timeouts are 6000 ms each, so a stalled poll ends in the
                    // catch block.
                    it.readTimeout = 6000L
                    it.connectTimeout = 6000L
                }
            )

            // The client is read back from the reference it was just stored in, and a null body
            // throws here and is caught below.
            clientRef.get()!!.execute().body!!.let { response ->
                val json = JsonParser.parseObject(response.string())
                // Each early return leaves the result false, because without "data" or
                // "matchIdLiveMap" there is nothing to apply.
                val data = json.getJSONObject("data") ?: return false
                val liveMap = data.getJSONObject("matchIdLiveMap")
                if (liveMap?.keys == null) {
                    return false
                }
                var updated = false
                for (key in liveMap.keys) {
                    // Match ids that have no cached array are skipped, and every row in a found
                    // array receives the same live values.
                    val items = fragment.mainMap[key] as JsonArray?
                    if (items == null) {
                        continue
                    }
                    var i = 0
                    val size = items.size
                    while (i < size) {
                        val map = items.getJSONObject(i)
                        val live = liveMap.getJSONObject(key)
                        map["elapsedTime"] = live.getString("elapsedTime")
                        map["status"] = live.getIntValue("status")
                        map["score"] = live.getJSONArray("score")
                        map["updateTime"] = System.currentTimeMillis()
                        i++
                        updated = true
                    }
                }
                // Stays false when no returned id matched a non-empty cached array.
                isRefreshed = updated
            }

        } catch (e: Exception) {
            e.printStackTrace()
            printLog("\u653e\u5f03\u672c\u6b21\u5237\u65b0!!!!!!!!!!!!!!!!!")
        }
        return isRefreshed
    }
}

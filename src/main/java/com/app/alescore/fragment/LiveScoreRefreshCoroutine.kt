/*
 * Polls the live-score endpoint once, copies each returned score snapshot into the matching
 * mainMap entry of the fragment, and returns whether any entry was updated. The client is stored
 * in the shared reference before it runs, so a cancellation handler that holds the same reference
 * can cancel the request while it is in flight. Any network or parse failure is printed and
 * logged, and the call then returns false.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import java.util.concurrent.atomic.AtomicReference

//比分
class LiveScoreRefreshCoroutine(
    private val football: FragmentLiveMatchFootball,
    private val ref: AtomicReference<HttpClient?>,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val params = MainActivity.createCommonForNet(football.activity, "getMatchListLiveScore")
        params.put("matchIdList", null)
        var hasChanged = false
        try {
            val logOptions = LinkedHashMap<String, String>()
            logOptions["logRequest"] = "false"
            logOptions["logHeader"] = "false"
            logOptions["logResponse"] = "false"
            ref.set(
                HttpClient(
                    HttpRequest(
                        "https://api.matchfeed.example/league/data",
                        null,
                        null,
                        logOptions,
                        params.toJSONString(),
                        null,
                        0
                    )
                ).apply {
                    readTimeout = 6000
                    connectTimeout = 6000
                }
            )
            // The client is set first and then read back from ref, so it stays reachable through
            // ref for the whole blocking execute call.
            val response = ref.get()!!.execute().body!!
            // If the data object or matchIdLiveMap is missing, the refresh returns false without
            // touching mainMap.
            val json = JsonParser.parseObject(response.string()).getJSONObject("data") ?: return false
            val matchIdLiveMap = json.getJSONObject("matchIdLiveMap") ?: return false
            var changed = false
            matchIdLiveMap.keys.forEach {
                // Ids the server returns that are not in mainMap, or whose value is not a JSON
                // object, are skipped and do not count as a change.
                val map = football.mainMap[it] as? JsonObject ?: return@forEach
                val score = matchIdLiveMap.getJSONObject(it)
                map.put("elapsedTime", score.getString("elapsedTime"))
                map.getInteger("status")
                map.put("status", score.getInteger("status"))
                map.getJSONArray("score")
                map.put("corner", score.getString("corner"))
                map.put("score", score.getJSONArray("score"))
                map.put("card", score.getJSONArray("card"))
                val timeStamp = System.currentTimeMillis()
                // updateTime records the local moment this refresh wrote the entry, in epoch
                // milliseconds.
                map.put("updateTime", timeStamp)
                changed = true
            }
            hasChanged = changed
        } catch (e: Exception) {
            e.printStackTrace()
            CoroutineUtils.log("\u653e\u5f03\u672c\u6b21\u5237\u65b0!!!!!!!!!!!!!!!!!")
        }
        return hasChanged
    }
}

/*
 * Polls live scores and merges them into the fragment's mainMap entries in place. The request
 * turns logging off and uses 6-second timeouts. Its client is published in the shared reference so
 * a cancel handler can stop it. For every returned id also present in mainMap, time, status,
 * corner, score and cards are overwritten, and tryAddGoal receives the previous status and score.
 * The Boolean reports whether any entry was touched.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

/**
 * 实时比分更新
 */
class LiveScoreUpdater(
    private val match: FragmentCollectFootballMatch,
    private val clientRef: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> Boolean {
    /**
     * 执行实时比分更新网络请求。
     *
     * @return true 表示有数据更新，false 表示无更新
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        var isUpdate = false
        val activity = match.activity
        val params = MainActivity.createCommonForNet(activity, "getMatchListLiveScore")
        params.put("matchIdList", null)
        // 发起实时比分网络请求
        try {
            clientRef.set(
                HttpClient(
                    HttpRequest(
                        "https://api.matchdata.example/league/data",
                        null,
                        null,
                        LinkedHashMap<String, String>().apply {
                            put("logRequest", "false")
                            put("logHeader", "false")
                            put("logResponse", "false")
                        },
                        params.toJSONString(),
                        null,
                        0
                    )
                ).apply {
                    connectTimeout = 6000L
                    readTimeout = 6000L
                }
            )
            val httpResponse = clientRef.get()!!.execute().body!!
            val result = JsonParser.parseObject(httpResponse.string())
            // A missing data or matchIdLiveMap object returns false straight away, before any
            // entry is modified.
            val data = result.getJSONObject("data") ?: return false
            val matchIdLiveMap = data.getJSONObject("matchIdLiveMap") ?: return false

            // 遍历实时比分数据，更新比赛状态到主列表
            var updated = false
            var added = false
            // Ids absent from mainMap are ignored. updated becomes true as soon as one id matches,
            // even if none of its values actually differ.
            matchIdLiveMap.keys.forEach { matchId ->
                val biSai = match.mainMap[matchId] as JsonObject?
                if (biSai != null) {
                    val newLive = matchIdLiveMap.getJSONObject(matchId)!!
                    biSai["elapsedTime"] = newLive.getString("elapsedTime")
                    // Status and score are read before being overwritten, so tryAddGoal gets the
                    // values from before this update.
                    val oldStatus = biSai.getInteger("status")
                    biSai["status"] = newLive.getInteger("status")
                    val oldScore = biSai.getJSONArray("score")
                    biSai["corner"] = newLive.getString("corner")
                    biSai["score"] = newLive.getJSONArray("score")
                    biSai["card"] = newLive.getJSONArray("card")
                    // added is passed through every call, so each later match sees whether an
                    // earlier call in this pass already returned true.
                    added = match.tryAddGoal(biSai, oldStatus, oldScore, added)
                    biSai["updateTime"] = System.currentTimeMillis()
                    updated = true
                }
            }
            isUpdate = updated
        } catch (e: Exception) {//数据源改变有异常 会被捕获
            e.printStackTrace()
            CoroutineUtils.log("数据源改变，放弃本次刷新!!!!!!!!!!!!!!!!!")
        }
        return isUpdate
    }
}

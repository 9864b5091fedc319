/*
 * Requests live scores and writes them into the match objects grouped in the shared mainMap, which
 * are the same objects shown in the list, and returns whether any row was written. The HTTP client
 * is stored in the shared AtomicReference before it executes, so a cancellation callback holding
 * that reference can abort the call. Missing data yields false, and any exception is printed,
 * logged and yields false.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSON as JsonParser
import okhttp3.Response
import unnamed.CoroutineUtils.log

class LiveScoreRefresher(val limit: FragmentHistoryLimit, val client: AtomicReference<HttpClient?>) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        var gg = MainActivity.createCommonForNet(limit.activity, "getMatchListLiveScore")
        gg.put("matchIdList", null)
        return try {
            // 请求头
            val header: MutableMap<String, String?>? = mutableMapOf<String, String?>().also {
                it["logRequest"] = "false"
                it["logHeader"] = "false"
                it["logResponse"] = "false"
            }
            // 请求体
            val body: String = gg.toJSONString()
            // 创建请求
            val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, header, body, null, 0)
            // 保存请求，以便取消
            client.set(HttpClient(request).apply {
                // Connect and read timeouts are each six seconds.
                connectTimeout = 6000L
                readTimeout = 6000L
            })
            // 执行网络请求，得到返回值
            val response: Response = client.get()!!.execute()

            // A reply without a data object or a live map returns false, and no rows are touched.
            val qg = JsonParser.parseObject(response.body!!.string()).getJSONObject("data") ?: return false
            val qg2 = qg.getJSONObject("matchIdLiveMap")
            if (qg2?.keys == null) return false
            val keys = qg2.keys
            var refreshed = false
            for (key in keys) {
                // Match ids absent from the map are skipped. Every object grouped under a matched
                // id receives the same live values.
                val hgLeagueMatch = limit.mainMap.get(key) ?: continue
                val leagueMatchSize = hgLeagueMatch.size
                for (j in 0 until leagueMatchSize) {
                    val qgCommon = hgLeagueMatch.getJSONObject(j)
                    val qgLiveInfo = qg2.getJSONObject(key)

                    //更新
                    qgCommon.getJSONObject("matchVo").put("elapsedTime", qgLiveInfo.getString("elapsedTime"))
                    qgCommon.getJSONObject("matchVo").put("status", qgLiveInfo.getInteger("status"))
                    qgCommon.getJSONObject("matchVo").put("score", qgLiveInfo.getString("score"))
                    qgCommon.getJSONObject("matchVo").put("corner", qgLiveInfo.getString("corner"))
                    qgCommon.getJSONObject("matchVo").put("card", qgLiveInfo.getJSONArray("card"))
                    // This is set for every row written, even when the new values equal the old
                    // ones.
                    refreshed = true
                }
            }
            return refreshed
        } catch (e: Exception) {
            // Any failure, including a cancelled client call, ends this refresh with false.
            e.printStackTrace()
            log("放弃本次刷新!!!!!!!!!!!!!!!!!")
            false
        }
    }
}

package com.app.alescore.fragment

import com.app.alescore.MainActivity
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonParser
import unnamed.Response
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
            val body: String = gg.toJsonString()
            // 创建请求
            val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, header, body, null, 0)
            // 保存请求，以便取消
            client.set(HttpClient(request).apply {
                connectTimeout = 6000L
                readTimeout = 6000L
            })
            // 执行网络请求，得到返回值
            val response: Response = client.get()!!.execute()

            val qg = JsonParser.parse(response.body!!.string()).getJsonObject("data") ?: return false
            val qg2 = qg.getJsonObject("matchIdLiveMap")
            if (qg2?.keys == null) return false
            val keys = qg2.keys
            var refreshed = false
            for (key in keys) {
                val hgLeagueMatch = limit.mainMap.get(key) ?: continue
                val leagueMatchSize = hgLeagueMatch.size
                for (j in 0 until leagueMatchSize) {
                    val qgCommon = hgLeagueMatch.getJsonObject(j)
                    val qgLiveInfo = qg2.getJsonObject(key)

                    //更新
                    qgCommon.getJsonObject("matchVo").put("elapsedTime", qgLiveInfo.getString("elapsedTime"))
                    qgCommon.getJsonObject("matchVo").put("status", qgLiveInfo.getInt("status"))
                    qgCommon.getJsonObject("matchVo").put("score", qgLiveInfo.getString("score"))
                    qgCommon.getJsonObject("matchVo").put("corner", qgLiveInfo.getString("corner"))
                    qgCommon.getJsonObject("matchVo").put("card", qgLiveInfo.getJsonArray("card"))
                    refreshed = true
                }
            }
            return refreshed
        } catch (e: Exception) {
            e.printStackTrace()
            log("放弃本次刷新!!!!!!!!!!!!!!!!!")
            false
        }
    }
}

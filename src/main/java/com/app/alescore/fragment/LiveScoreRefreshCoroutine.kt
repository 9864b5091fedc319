package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineUtils
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonObject
import unnamed.JsonParser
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
                        params.toJsonString(),
                        null,
                        0
                    )
                ).apply {
                    readTimeout = 6000
                    connectTimeout = 6000
                }
            )
            val response = ref.get()!!.execute().body!!
            val json = JsonParser.parseObject(response.string()).getJsonObject("data") ?: return false
            val matchIdLiveMap = json.getJsonObject("matchIdLiveMap") ?: return false
            var changed = false
            matchIdLiveMap.keys.forEach {
                val map = football.mainMap[it] as? JsonObject ?: return@forEach
                val score = matchIdLiveMap.getJsonObject(it)
                map.put("elapsedTime", score.getObject("elapsedTime"))
                map.getInt("status")
                map.put("status", score.getInt("status"))
                map.getJsonArray("score")
                map.put("corner", score.getObject("corner"))
                map.put("score", score.getJsonArray("score"))
                map.put("card", score.getJsonArray("card"))
                val timeStamp = System.currentTimeMillis()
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

package com.app.alescore

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonObject
import unnamed.JsonParser
import unnamed.CoroutineUtils as LogUtils

class FetchMatchListLiveScore(
    private val leagueActivity: BKLeagueMatchListActivity,
    private val httpRef: AtomicReference<HttpClient?>
) : suspend CoroutineScope.() -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val params = MainActivity.Companion.createCommonForNet(leagueActivity.activity, "getBkMatchListLiveScore")
        params["matchIdList"] = null
        return try {
            val params2 = LinkedHashMap<String, String>().apply {
                put("logRequest", "false")
                put("logHeader", "false")
                put("logResponse", "false")
            }
            val httpRequest =
                HttpRequest("https://api.sportsfeed.example/league/data", null, null, params2, params.toJsonString(), null, 0)
            val httpClient = HttpClient(httpRequest)
            httpClient.connectTimeout = 6000
            httpClient.readTimeout = 6000
            httpRef.set(httpClient)
            val body = httpRef.get()!!.execute().body
            val parse = JsonParser.parse(body!!.text())
            val data = parse.getObject("data") ?: return false
            val matchIdLive = data.getObject("matchIdLiveMap") ?: return false
            var change = false
            matchIdLive.keys.forEach {
                val matchInfo = leagueActivity.mainMap[it] as JsonObject?
                if (matchInfo != null) {
                    val liveInfo = matchIdLive.getObject(it)
                    matchInfo["status"] = liveInfo.getInt("status")
                    matchInfo["statusDesc"] = liveInfo.getString("statusDesc")
                    matchInfo["score"] = liveInfo.getArray("score")
                    matchInfo["extraScore"] = liveInfo.getArray("extraScore")
                    matchInfo["remainTime"] = liveInfo.getString("remainTime")
                    change = true
                }
            }
            change
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.d("放弃本次刷新!!!!!!!!!!!!!!!!!")
            false
        }
    }
}

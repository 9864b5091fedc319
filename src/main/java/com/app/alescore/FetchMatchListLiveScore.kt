/*
 * Polls live scores and copies status, status text, score, extra score and remaining time into the
 * matching entries of the activity's mainMap. It returns true when at least one cached match was
 * updated. Like the odds poller, it publishes its client through the shared AtomicReference before
 * executing, so LiveScoreCancelHandler can cancel it. Any exception, including a null body, yields
 * false.
 */
package com.app.alescore

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.CoroutineUtils as LogUtils

class FetchMatchListLiveScore(
    private val leagueActivity: BKLeagueMatchListActivity,
    private val httpRef: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> Boolean {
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
                HttpRequest("https://api.sportsfeed.example/league/data", null, null, params2, params.toJSONString(), null, 0)
            val httpClient = HttpClient(httpRequest)
            httpClient.connectTimeout = 6000
            httpClient.readTimeout = 6000
            httpRef.set(httpClient)
            val body = httpRef.get()!!.execute().body
            val parse = JsonParser.parseObject(body!!.string())
            val data = parse.getJSONObject("data") ?: return false
            // The keys of matchIdLiveMap are used directly as mainMap keys, with no conversion.
            val matchIdLive = data.getJSONObject("matchIdLiveMap") ?: return false
            var change = false
            matchIdLive.keys.forEach {
                val matchInfo = leagueActivity.mainMap[it] as JsonObject?
                if (matchInfo != null) {
                    val liveInfo = matchIdLive.getJSONObject(it)
                    // Fields are overwritten without keeping previous values, unlike the odds
                    // poller. A field missing from liveInfo is written as null, and a null
                    // liveInfo throws, which gives false.
                    matchInfo["status"] = liveInfo.getInteger("status")
                    matchInfo["statusDesc"] = liveInfo.getString("statusDesc")
                    matchInfo["score"] = liveInfo.getJSONArray("score")
                    matchInfo["extraScore"] = liveInfo.getJSONArray("extraScore")
                    matchInfo["remainTime"] = liveInfo.getString("remainTime")
                    change = true
                }
            }
            // true means at least one row was rewritten, not that any score actually changed.
            change
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.d("放弃本次刷新!!!!!!!!!!!!!!!!!")
            false
        }
    }
}

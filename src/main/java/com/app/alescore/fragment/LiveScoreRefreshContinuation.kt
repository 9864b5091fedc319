/*
 * Fetches live match data for a football league fragment and merges it into that fragment's
 * mainMap. The class is itself a suspend function of a coroutine scope. It builds request
 * parameters, posts them with logging switched off, and stores the client in a shared
 * AtomicReference before executing it. It then copies the live fields onto each known match entry,
 * and any failure yields false instead of propagating.
 */
package com.app.alescore.fragment

import com.app.alescore.BaseActivity
import com.app.alescore.MainActivity
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.ParamsBuilder
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.CoroutineUtils as LogUtils
import unnamed.PrefsUtils

/**
 * The client is set into holder before execute runs, so anyone else holding the reference can
 * reach the client while its request is under way.
 */
class LiveScoreRefreshContinuation(
    private val league: FragmentCollectFootballLeague,
    private val holder: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> Boolean {

    // Merges the live data into the matching entries of mainMap; returns whether any entry was updated.
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val context: BaseActivity = league.activity
        val params = ParamsBuilder.build(
            context, "activity", MainActivity.Companion, context,
            "getMatchListLiveScore", "matchIdList", null
        )
        return try {
            // These options switch off logging of the request, its headers and its response.
            val options = LinkedHashMap<String, String>()
            options["logRequest"] = "false"
            options["logHeader"] = "false"
            options["logResponse"] = "false"
            val requestBody = params.toJSONString()
            val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, options, requestBody, null, 0)
            val client = HttpClient(request)
            // Both timeouts are 6000 ms, so a stalled call throws into the catch block and the
            // refresh returns false.
            client.readTimeout = 6000L
            client.connectTimeout = 6000L
            holder.set(client)
            val responseText = holder.get()!!.execute().body!!.string()
            val jsonObject = JsonParser.parseObject(responseText).getJSONObject("data").getJSONObject("matchIdLiveMap")
            // A missing matchIdLiveMap ends the refresh with false.
            if (jsonObject?.keys == null) return false
            var hasNewScore = false
            // Keys absent from mainMap are skipped. For example, two live keys with only one in
            // mainMap update that one entry and return true.
            for (key in jsonObject.keys) {
                val contentItem = league.mainMap[key]
                if (contentItem != null) {
                    val liveItem = jsonObject.getJSONObject(key)
                    contentItem.put("elapsedTime", liveItem.getString("elapsedTime"))
                    contentItem.getIntValue("status")
                    val status = liveItem.getIntValue("status")
                    contentItem.put("status", status)
                    contentItem.get("score")
                    contentItem.put("corner", liveItem.getString("corner"))
                    contentItem.put("score", liveItem.get("score"))
                    contentItem.put("card", liveItem.get("card"))

                    if (PrefsUtils.isLoggedIn(league.activity)) {
                        contentItem.getIntValue("collected")
                    }

                    contentItem.put("updateTime", System.currentTimeMillis())
                    hasNewScore = true
                }
            }
            hasNewScore
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.d("数据源改变，放弃本次刷新!!!!!!!!!!!!!!!!!")
            false
        }
    }
}

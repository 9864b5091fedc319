/*
 * Polls live scores for basketball matches, merges them into the fragment's mainMap, and returns
 * whether any held match changed. The request client is published through the shared
 * AtomicReference before it executes, so LiveScoreRefreshCancelHandler can cancel it if the
 * awaiting Deferred is cancelled. Any exception is printed and logged, and the result is then
 * false.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.app.alescore.MainActivity

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope

import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.CoroutineUtils as LogUtils

class LiveScoreRefreshNetTask(
    val basketball: FragmentLiveMatchBasketball,
    val client: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val map = MainActivity.Companion.createCommonForNet(
            basketball.activity,
            "getBkMatchListLiveScore"
        )
        map.put("matchIdList", null)
        var m = false
        try {
            val body = map.toJSONString()
            // Three header flags are all set to "false", one each named for request, header and
            // response logging.
            val headers = mutableMapOf<String, String>().apply {
                put("logRequest", "false")
                put("logHeader", "false")
                put("logResponse", "false")
            }
            val httpClient = HttpClient(
                HttpRequest(
                    "https://api.sportsfeed.example/league/data",
                    null,
                    null,
                    headers,
                    body,
                    null,
                    0
                )
            ).apply {
                readTimeout = 6000L
                connectTimeout = 6000L
            }
            // The client is stored before execute, so a cancellation that arrives mid-request
            // finds this client rather than an earlier one.
            client.set(httpClient)
            val resp = client.get()!!.execute()
            val content = resp.body!!.string()
            val json = JSON.parseObject(content)
            val data = json.getJSONObject("data")?.getJSONObject("matchIdLiveMap") ?: return false
            var changed = false
            // Only ids already present in mainMap are touched. For example, a response holding ids
            // A and B while mainMap holds only B updates B's five fields and returns true; if no
            // id matches, the result is false.
            data.keys.forEach {
                val mainObj = basketball.mainMap[it] ?: return@forEach
                val item = data.getJSONObject(it)
                mainObj.run {
                    put("status", item.getIntValue("status"))
                    put("statusDesc", item.getString("statusDesc"))
                    put("score", item.getJSONArray("score"))
                    put("extraScore", item.getJSONArray("extraScore"))
                    put("remainTime", item.getString("remainTime"))
                }
                changed = true
            }
            m = changed
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.d("放弃本次刷新!!!!!!!!!!!!!!!!!")
        }
        return m
    }

}

/*
 * Polls changed basketball odds, writes them into the fragment's mainMap entries, and returns true
 * if at least one listed match is held there. Like the live score task, it stores its client in
 * the shared AtomicReference before executing, so OddsRefreshCancelHandler can cancel it. Any
 * exception is printed, logged and treated as no change.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope

import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.CoroutineUtils as LogUtils

class OddsRefreshNetTask(
    val basketball: FragmentLiveMatchBasketball,
    val client: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val map = MainActivity.Companion.createCommonForNet(
            basketball.activity,
            "getBkMatchChangeOdds"
        )
        map.put("matchIdList", null)
        var change = false
        try {
            val body = map.toJSONString()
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
            client.set(httpClient)
            client.get()!!.execute().also {
                val bodyStr = it.body!!.string()
                val json = JSON.parseObject(bodyStr)
                // Because also is inline, these returns leave invoke itself, so a missing data or
                // oddsList object gives false.
                val data = json.getJSONObject("data") ?: return false
                val oddsList = data.getJSONArray("oddsList") ?: return false
                if (AppUiUtils.isListNotEmpty(oddsList)) {
                    var changed = false
                    for (i in 0 until oddsList.size) {
                        val obj = oddsList.getJSONObject(i)
                        // The key is the numeric matchId turned back into a string, so 1024
                        // becomes "1024"; a missing matchId reads as 0 and is looked up as "0".
                        val matchId = obj.getLongValue("matchId").toString()
                        val obj1 = basketball.mainMap[matchId]
                        if (obj1 != null) {
                            obj1.run {
                                // Each current value is copied into its Last field before it is
                                // overwritten, so the previous bigsmall, oddsLet and oddsEurope
                                // stay available beside the new ones. Swapping either pair of
                                // lines would lose the old value.
                                put("bigsmallLast", getString("bigsmall"))
                                put("bigsmall", obj.getString("bigsmall"))
                                put("oddsLetLast", getString("oddsLet"))
                                put("oddsLet", obj.getString("oddsLet"))
                                put("oddsEuropeLast", getString("oddsEurope"))
                                put("oddsEurope", obj.getString("oddsEurope"))
                            }
                            changed = true
                        }
                    }
                    change = changed
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.d("放弃本次刷新!!!!!!!!!!!!!!!!!")
        }

        return change
    }
}

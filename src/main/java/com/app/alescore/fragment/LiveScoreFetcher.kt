/*
 * Fetches live scores and writes them into fragment.mainMap in place, returning true when at least
 * one known match was updated. The HttpClient is put into the shared clientRef before it runs, so
 * a handler such as LiveScoreCancelHandler can cancel the call while it is in flight. The request
 * sends matchIdList as null, passes logRequest, logHeader and logResponse as "false", and uses
 * 6000 read and call timeouts. A missing data or matchIdLiveMap object, or any exception, yields
 * false.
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

class LiveScoreFetcher(
    private val fragment: FragmentCollectBasketballMatch,
    private val clientRef: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        var ifDataSourceChange = false
        val params = MainActivity.createCommonForNet(fragment.activity, "getBkMatchListLiveScore")
        params["matchIdList"] = null
        try {

            val req = HttpRequest(
                "https://api.matchfeed.example/league/data",
                null,
                null,
                mutableMapOf(
                    "logRequest" to "false",
                    "logHeader" to "false",
                    "logResponse" to "false",
                ),
                params.toJSONString(),
                null,
                0
            )
            clientRef.set(HttpClient(req).apply {
                readTimeout = 6000
                callTimeout = 6000
            })
            // Executes the instance read back from clientRef, the same one a cancel handler sees;
            // a null body throws and lands in the catch.
            val res = clientRef.get()!!.execute().body!!
            val resultArray = JsonParser.parseObject(res.string()).getJSONObject("data") ?: return false
            val matchListLiveScore = resultArray.getJSONObject("matchIdLiveMap") ?: return false
            matchListLiveScore.keys.forEach {// update every listed match that is present in mainMap
                // Ids missing from mainMap are skipped; with ids A and B in the live map and only
                // A in mainMap, only A changes and the result is true.
                val matchInfo = fragment.mainMap[it] as JsonObject?

                if (matchInfo != null) {
                    val matchIdLiveInfo = matchListLiveScore.getJSONObject(it)
                    // getIntValue turns a missing status into 0, while the string and array fields
                    // become null when absent.
                    matchInfo["status"] = matchIdLiveInfo.getIntValue("status")
                    matchInfo["statusDesc"] = matchIdLiveInfo.getString("statusDesc")
                    matchInfo["score"] = matchIdLiveInfo.getJSONArray("score")
                    matchInfo["extraScore"] = matchIdLiveInfo.getJSONArray("extraScore")
                    matchInfo["remainTime"] = matchIdLiveInfo.getString("remainTime")
                    ifDataSourceChange = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Updates already written to mainMap before the exception stay there even though false
            // is returned.
            ifDataSourceChange = false
            CoroutineUtils.log("数据源改变，放弃本次刷新!!!!!!!!!!!!!!!!!")
            return ifDataSourceChange
        }
        return ifDataSourceChange
    }
}

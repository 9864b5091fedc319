/*
 * Fetches changed odds and applies them in place to matching entries of fragment.mainMap,
 * returning true when at least one entry was updated. Like LiveScoreFetcher, it stores its
 * HttpClient in clientRef before executing so a paired cancel handler can abort it, sends
 * matchIdList as null and uses 6000 read and call timeouts. A missing data or oddsList, an empty
 * list, or any exception yields false.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import java.util.concurrent.atomic.AtomicReference

class OddsChangeFetcher(
    private val fragment: FragmentCollectBasketballMatch,
    private val clientRef: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        var ifDataSourceChange2 = false
        val params = MainActivity.createCommonForNet(fragment.activity, "getBkMatchChangeOdds")
        params["matchIdList"] = null
        try {

            val req = HttpRequest(
                "https://api.matchfeed.example/league/data",
                null,
                null,
                mutableMapOf(
                    "logResponse" to "false",
                    "logHeader" to "false",
                    "logRequest" to "false",
                ),
                params.toJSONString(),
                null,
                0
            )
            clientRef.set(HttpClient(req).apply {
                readTimeout = 6000
                callTimeout = 6000
            })
            val res = clientRef.get()!!.execute().body!!
            val resultArray = JsonParser.parseObject(res.string()).getJSONObject("data") ?: return false
            val oddsList = resultArray.getJSONArray("oddsList") ?: return false
            // An empty oddsList returns false before anything in mainMap is touched.
            if (!AppUiUtils.isNotEmpty(oddsList)) return false

            for (i in 0 until oddsList.size) {
                val item = oddsList.getJSONObject(i)

                // mainMap is keyed by the string form of the id, so the long is converted; a
                // missing matchId becomes 0 and is looked up as "0".
                val matchId = item.getLongValue("matchId").toString()
                val matchInfo = fragment.mainMap[matchId] as JsonObject?

                if (matchInfo != null) {
                    // keep the current odds as the "Last" values before taking the new ones
                    matchInfo["bigsmallLast"] = matchInfo.getString("bigsmall")
                    // Each old value is read before it is overwritten: bigsmall 210.5 with a new
                    // 212.5 leaves bigsmallLast 210.5 and bigsmall 212.5.
                    matchInfo["bigsmall"] = item.getString("bigsmall")
                    matchInfo["oddsLetLast"] = matchInfo.getString("oddsLet")
                    matchInfo["oddsLet"] = item.getString("oddsLet")
                    matchInfo["oddsEuropeLast"] = matchInfo.getString("oddsEurope")
                    matchInfo["oddsEurope"] = item.getString("oddsEurope")
                    // Set once any known match is written, whether or not the new values differ
                    // from the old ones.
                    ifDataSourceChange2 = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Entries already rewritten before the failure keep their new and Last values even
            // though false is returned.
            ifDataSourceChange2 = false
            CoroutineUtils.log("数据源改变，放弃本次刷新!!!!!!!!!!!!!!!!!")
            return ifDataSourceChange2
        }
        return ifDataSourceChange2
    }
}

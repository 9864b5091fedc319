/*
 * Polls for changed odds and merges them into the fragment's mainMap. For each updated match, the
 * current bigsmall, oddsAsia and oddsEurope values are copied to their *Last keys before the new
 * values are written. The running client is stored in the shared AtomicReference so
 * OddsCancelHandler can cancel it when the job is cancelled. The result tells the caller whether
 * any entry changed.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSON as JsonParser
import java.util.concurrent.atomic.AtomicReference

class OddsRefreshWork(
    private val match: FragmentCollectFootballMatch,
    private val ref: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> Boolean {
    override suspend operator fun invoke(scope: CoroutineScope): Boolean {
        val jsParams = MainActivity.createCommonForNet(match.activity, "getMatchChangeOdds")
        jsParams["matchIdList"] = null
        return try {
            val str = jsParams.toJSONString()
            val request = HttpRequest(
                "https://api.matchfeed.example/league/data",
                null, null, mutableMapOf(
                    "logRequest" to "false",
                    "logHeader" to "false",
                    "logResponse" to "false"
                ), str, null, 0
            )
            val client = HttpClient(request)
            client.readTimeout = 6000
            client.connectTimeout = 6000
            // The client must be published before execute so that a cancellation arriving during
            // the blocking call can reach it.
            ref.set(client)
            val resp = ref.get()!!.execute()
            val originStr = resp.body!!.string()
            val js = JsonParser.parseObject(originStr).getJSONObject("data")
            // A null data object, a missing oddsList or an empty list all report no change.
            js ?: return false
            val oddsList = js.getJSONArray("oddsList") ?: return false
            if (!AppUiUtils.isNotEmpty(oddsList)) return false
            var need = false
            for (i in 0 until oddsList.size) {
                val js2 = oddsList.getJSONObject(i)
                // matchId is read as a long and turned into its decimal string, so mainMap keys
                // must use that form. A missing matchId reads as 0 and looks up "0".
                val key = js2.getLongValue("matchId")
                val t = match.mainMap[key.toString()]
                if (t != null) {
                    // Example: if bigsmall was "2.5" and the server sends "2.75", then
                    // bigsmallLast becomes "2.5" and bigsmall becomes "2.75".
                    t.put("bigsmallLast", t.getString("bigsmall"))
                    t.put("bigsmall", js2.getString("bigsmall"))
                    t.put("oddsAsiaLast", t.getString("oddsAsia"))
                    t.put("oddsAsia", js2.getString("oddsAsia"))
                    t.put("oddsEuropeLast", t.getString("oddsEurope"))
                    t.put("oddsEurope", js2.getString("oddsEurope"))
                    need = true
                }
            }
            need
        } catch (e: Exception) {
            e.printStackTrace()
            CoroutineUtils.log("数据源改变，放弃本次刷新!!!!!!!!!!!!!!!!!")
            false
        }
    }
}

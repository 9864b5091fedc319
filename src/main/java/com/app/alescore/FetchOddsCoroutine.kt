/*
 * Posts a getMatchChangeOdds request and merges the returned odds into the activity's mainMap
 * entries. Each entry keeps its previous values under matching "Last" keys. The call returns true
 * only when at least one returned match was found and updated. The HttpClient is published through
 * the shared AtomicReference before it runs, so a cancellation handler holding the same reference
 * can abort it. Any exception is logged and yields false.
 */
package com.app.alescore

import com.app.alescore.util.AppUiUtils
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSON as JsonParser
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicReference

class FetchOddsCoroutine(
    private val listActivity: FBLeagueMatchListActivity,
    private val ref: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        var changed = false
        val gg = MainActivity.createCommonForNet(listActivity.activity, "getMatchChangeOdds")
        gg.put("matchIdList", null)
        try {
            // Turn off request/response logging for this call
            val logOptions = LinkedHashMap<String, String>()
            logOptions["logRequest"] = "false"
            logOptions["logHeader"] = "false"
            logOptions["logResponse"] = "false"
            val ii = HttpRequest("https://api.matchdata.example/league/data", null, null, logOptions, gg.toJSONString(), null, 0)
            val httpClient = HttpClient(ii)
            // Both timeouts are 6000 ms, so a stalled request fails within a few seconds instead
            // of holding up the refresh.
            httpClient.connectTimeout = 6000L
            httpClient.readTimeout = 6000L
            // This must happen before execute, otherwise a cancel issued during the request finds
            // nothing to abort.
            ref.set(httpClient)
            // A null body throws here, and the catch below turns that into a false result.
            val i = ref.get()!!.execute().body!!
            val qg = JsonParser.parseObject(i.string()).getJSONObject("data") ?: return false
            val hg = qg.getJSONArray("oddsList") ?: return false
            // Missing data, a missing oddsList or an empty oddsList all mean nothing changed.
            if (!AppUiUtils.isListNotEmpty(hg)) return false
            var updated = false
            for (i in 0 until hg.size) {
                val qg = hg.getJSONObject(i)
                val id = qg.getLong("matchId")
                // Odds for matches that are not in mainMap are skipped and do not count as an
                // update.
                val map = listActivity.mainMap[id.toString()] ?: continue
                // Each old value is copied to its "Last" key before the new one overwrites it;
                // swapping the two puts would make both keys hold the new odds.
                map.put("bigsmallLast", map.get("bigsmall"))
                map.put("bigsmall", qg.get("bigsmall"))
                map.put("oddsAsiaLast", map.get("oddsAsia"))
                map.put("oddsAsia", qg.get("oddsAsia"))
                map.put("oddsEuropeLast", map.get("oddsEurope"))
                map.put("oddsEurope", qg.get("oddsEurope"))
                updated = true
            }
            changed = updated
        } catch (e: Exception) {
            e.printStackTrace()
            CoroutineUtils.log("数据源改变，放弃本次刷新!!!!!!!!!!!!!!!!!")
        }
        return changed
    }
}

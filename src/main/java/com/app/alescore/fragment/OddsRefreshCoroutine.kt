/*
 * Requests the latest odds once. For every returned match found in mainMap, it copies the current
 * big/small, Asian and European odds into their Last fields before writing the new values. The
 * result tells the caller whether any entry was changed. The client is published through the
 * shared reference so the paired cancellation handler can cancel it, and exceptions are printed
 * and logged and yield false.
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

class OddsRefreshCoroutine(
    private val football: FragmentLiveMatchFootball,
    private val ref: AtomicReference<HttpClient?>,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val params = MainActivity.createCommonForNet(football.activity, "getMatchChangeOdds")
        params.put("matchIdList", null)
        var hasChanged = false
        try {
            val logOptions = LinkedHashMap<String, String>()
            logOptions["logRequest"] = "false"
            logOptions["logHeader"] = "false"
            logOptions["logResponse"] = "false"
            val requestData = params.toJSONString()
            //加载网络数据
            ref.set(
                HttpClient(
                    HttpRequest(
                        "https://api.matchfeed.example/league/data",
                        null,
                        null,
                        logOptions,
                        requestData,
                        null,
                        0
                    )
                ).apply {
                    readTimeout = 6000
                    connectTimeout = 6000
                }
            )
            // Reading the client back from ref after setting it means the handler sees this same
            // client while execute blocks.
            val response = ref.get()!!.execute().body!!
            val jsonObject = JsonParser.parseObject(response.string())
            // A missing data object or oddsList, or a list that AppUiUtils.isNotEmpty rejects,
            // returns false with no change.
            val oddsList = jsonObject.getJSONObject("data")?.getJSONArray("oddsList") ?: return false
            if (!AppUiUtils.isNotEmpty(oddsList)) return false
            var changed = false
            for (i in 0 until oddsList.size) {
                val oddsItem = oddsList.getJSONObject(i)
                val matchId = oddsItem.getLong("matchId")
                // matchId is read as a Long and looked up by its decimal string, so 12345 finds
                // the entry under "12345".
                val match = football.mainMap[matchId.toString()]
                if (match is JsonObject) {
                    match.let {
                        // Each old value is saved before it is overwritten, so bigsmallLast holds
                        // the value from the previous refresh. A missing field is stored as null.
                        match.put("bigsmallLast", match.getString("bigsmall"))
                        match.put("bigsmall", oddsItem.getString("bigsmall"))
                        match.put("oddsAsiaLast", match.getString("oddsAsia"))
                        match.put("oddsAsia", oddsItem.getString("oddsAsia"))
                        match.put("oddsEuropeLast", match.getString("oddsEurope"))
                        match.put("oddsEurope", oddsItem.getString("oddsEurope"))
                        changed = true
                    }
                }
            }
            hasChanged = changed
        } catch (e: Exception) {
            e.printStackTrace()
            CoroutineUtils.log("\u653e\u5f03\u672c\u6b21\u5237\u65b0!!!!!!!!!!!!!!!!!")
        }
        return hasChanged
    }
}

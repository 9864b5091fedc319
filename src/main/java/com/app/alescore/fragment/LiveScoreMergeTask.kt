/*
 * Runs as a suspend task that posts a getBkMatchListLiveScore request and returns true only if at
 * least one cached match was updated. Each key of the reply's matchIdLiveMap is looked up in the
 * fragment's mainMap. A hit has its status, description, score arrays and remaining time
 * overwritten in place. The client is stored in the shared reference before it executes so a
 * cancel handler can abort it.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.app.alescore.MainActivity
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

// Loads the live state of the matches and copies it into the cached matches.
class LiveScoreMergeTask(private val league: FragmentCollectBasketballLeague, private val client: AtomicReference<HttpClient?>) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(p1: CoroutineScope): Boolean {
        var bool = false
        val params = MainActivity.createCommonForNet(league.activity, "getBkMatchListLiveScore")
        params["matchIdList"] = null
        try {
            val client = HttpClient(
                HttpRequest(
                    "https://api.sportsdata.example/league/data",
                    null,
                    null,
                    mapOf("logRequest" to "false", "logHeader" to "false", "logResponse" to "false"),
                    params.toJSONString(),
                    null,
                    0
                )
            )
            // A timeout throws and is caught below, so the task returns false.
            client.readTimeout = 6000L
            client.connectTimeout = 6000L
            this.client.set(client)
            // Throws if the body, the JSON or the data object is missing; only a missing map
            // reaches the check below.
            val data = JSON.parseObject(this.client.get()!!.execute().body!!.string()).getJSONObject("data").getJSONObject("matchIdLiveMap")
            if (data?.keys == null) {
                return bool
            }
            var changed = false
            for (matchid in data.keys) {
                // Ids absent from mainMap are skipped, so no new matches are added.
                val oldList = league.mainMap[matchid]
                if (oldList != null) {
                    val newData = data.getJSONObject(matchid)
                    oldList["status"] = newData.getIntValue("status")
                    oldList["statusDesc"] = newData.getString("statusDesc")
                    oldList["score"] = newData.getJSONArray("score")
                    oldList["extraScore"] = newData.getJSONArray("extraScore")
                    oldList["remainTime"] = newData.getString("remainTime")
                    changed = true
                }
            }
            bool = changed
        } catch (e: Exception) {
            e.printStackTrace()
            CoroutineUtils.log("\u6570\u636e\u6e90\u6539\u53d8\uff0c\u653e\u5f03\u672c\u6b21\u5237\u65b0!!!!!!!!!!!!!!!!!")
        }
        return bool
    }
}

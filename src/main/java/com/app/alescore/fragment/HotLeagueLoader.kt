/*
 * Posts a getHotLeagueList request built from the common network parameters, parses the reply and
 * marks the leading hot leagues as collected before returning the whole reply. The client is
 * stored in the shared reference so a cancel handler can abort the blocking execute call.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

internal class HotLeagueLoader(
    private val league: FragmentCollectFootballLeague,
    private val clientRef: AtomicReference<HttpClient?>,
) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val activity = league.activity
        val tempParams = MainActivity.createCommonForNet(activity, "getHotLeagueList").apply {
            put("top", true)
        }
        val request = HttpRequest(
            "https://api.sportsfeed.example/league/data",
            null,
            null,
            null,
            tempParams.toJSONString(),
            null,
            0,
        )
        // Set before execute so a cancellation arriving mid-request finds this client.
        clientRef.set(HttpClient(request))
        return try {
            val responseStrM = clientRef.get()!!.execute().body!!.string()
            val responseJson = JsonParser.parseObject(responseStrM)
            // Mark at most the first six leagues as collected
            responseJson?.getJSONObject("data")?.getJSONArray("leagueList")?.let { leagueList ->
                for (i in 0 until (if (6 > leagueList.size) leagueList.size else 6)) {
                    leagueList.getJSONObject(i).put("collected", 1)
                }
            }
            responseJson
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

/*
 * Runs as a suspend task that posts a getBkLeagueList request and returns the parsed response
 * object, or null on failure. The client is stored in the shared reference first so a cancel
 * handler can abort it mid-request.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

// Loads the league list and marks every league in it as collected.
class LeagueListLoadTask(private val league: FragmentCollectBasketballLeague, private val client: AtomicReference<HttpClient?>) : suspend (CoroutineScope) -> JSONObject? {
    override suspend fun invoke(p1: CoroutineScope): JSONObject? {
        val activity = league.activity
        val params = MainActivity.createCommonForNet(activity, "getBkLeagueList")
        // Requests level 4, page 1, with ten leagues per page.
        params["level"] = 4
        params["pageNo"] = 1
        params["pageSize"] = 10
        client.set(HttpClient(HttpRequest("https://api.sportsdata.example/league/data", null, null, null, params.toJSONString(), null, 0)))
        return try {
            val response = JSON.parseObject(client.get()!!.execute().body!!.string())
            val data = response?.getJSONObject("data")
            val leagueList = data?.getJSONArray("leagueList")
            if (leagueList != null) {
                for (i in 0 until leagueList.size)
                    // The flag is written into the response itself, so callers see it.
                    leagueList.getJSONObject(i).put("collected", 1)
            }
            response
        } catch (e: Exception) {
            e.printStackTrace()
            // Network, missing-body and parse errors are printed and reported as null.
            null
        }
    }
}

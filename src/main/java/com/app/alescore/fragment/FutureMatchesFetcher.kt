/*
 * Fetches a team's upcoming basketball matches as a suspendable function that the team fragment
 * can run in a coroutine. It builds the common request parameters for the getBkFutureMatchs
 * action, adds the team id and a limit of three, posts them as a JSON string, and reads
 * data.homeVoList from the reply. Each match is tagged with a collected flag in place before the
 * array is returned. Any exception, or a missing data or homeVoList field, yields null.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSON as JsonParser

class FutureMatchesFetcher(
    private val fragment: FragmentBKTeamGaiKuang
) : suspend (CoroutineScope) -> JsonArray? {
    override suspend fun invoke(scope: CoroutineScope): JsonArray? {
        val params = MainActivity.createCommonForNet(
            fragment.activity,
            "getBkFutureMatchs"
        )
        val teamInfo = fragment.info
        // When the fragment has no info, a null id is put instead.
        params.put("homeTeamId", teamInfo?.getLongValue("id"))
        params.put("number", 3)
        try {
            val url = "https://api.matchfeed.example/league/data"
            val serial = params.toJSONString()
            val request = HttpRequest(url, null, null, null, serial, null, 0)
            val client = HttpClient(request)
            // A missing body throws here; the catch below turns that into a null result.
            val response = client.execute().body!!
            val body = response.string()
            val main = JsonParser.parseObject(body).getJSONObject("data")
            if (main != null) {
                val homeVoList = main.getJSONArray("homeVoList")
                if (homeVoList != null) {
                    val count = homeVoList.size
                    for (index in 0 until count) {
                        val item = homeVoList.getJSONObject(index)
                        val matchId = item.getLongValue("matchId")
                        // Writes collected as 1 or 0 onto each item, so the returned array carries
                        // the flag alongside the server's fields.
                        val collected = CollectManager.isCollected(2, matchId)
                        item.put("collected", if (collected) 1 else 0)
                    }
                    return homeVoList
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}

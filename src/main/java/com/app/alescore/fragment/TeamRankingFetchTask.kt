/*
 * Posts a getTeamRanking request with needRecommend set and turns the topTeamList it returns into
 * at most 90 rows, marking the first six as collected. It runs as a suspend function of a
 * CoroutineScope and returns null on any exception.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSON as JsonParser

class TeamRankingFetchTask(private val team: FragmentCollectFootballTeam) : suspend (CoroutineScope) -> JsonArray? {

    override suspend fun invoke(scope: CoroutineScope): JsonArray? {
        val params = MainActivity.createCommonForNet(team.activity, "getTeamRanking")
        params.put("needRecommend", true)
        try {
            val request = HttpRequest(
                "https://api.sportsfeed.example/league/data",
                null,
                null,
                null,
                params.toJSONString(),
                null,
                0
            )
            val response = HttpClient(request).execute().body!!
            val json = JsonParser.parseObject(response.string())
            // A missing data object or topTeamList skips this block and returns null, while an
            // empty array gives an empty result.
            json?.getJSONObject("data")?.getJSONArray("topTeamList")?.let { array ->
                for (i in 0 until min(6, array.size)){
                    val jsonObject = array.getJSONObject(i)
                    // Only indices below min(6, size) get collected=1, so a three-team list has
                    // all three marked.
                    jsonObject.put("collected", 1)
                }
                val data = JsonArray().apply {
                    // Keeps at most 90 teams: 200 entries become 90, while 40 stay 40.
                    addAll(array.subList(0, min(90, array.size)))
                }
                return data
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}

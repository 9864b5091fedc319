/*
 * Loads one page of a team's match results for the league and season chosen in the fragment, marks
 * each match as collected or not, and returns the whole parsed reply. The scope argument is never
 * read, and any exception yields null.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class TeamMatchResultLoader(
    private val fragment: FragmentFootballTeamSaiChengAll,
    private val page: Int,
) : suspend (CoroutineScope) -> JsonObject? {

    override suspend operator fun invoke(scope: CoroutineScope): JsonObject? {

        val param = MainActivity.createCommonForNet(fragment.activity, "getTeamMatchResultListApi")

        param.put("dataType", 0)
        // The team id comes from the loaded info, not the arguments, and a still-null info,
        // selectLeague or selectSaiJi sends a null field.
        param.put("teamId", fragment.info?.getLong("id"))
        param.put("leagueId", fragment.selectLeague?.getLong("leagueId"))
        param.put("leagueSeasonName", fragment.selectSaiJi?.getString("name"))
        // The caller supplies the page number, and each page asks for at most 50 matches.
        param.put("pageNo", page)
        param.put("pageSize", 50)
        return try {
            val request = HttpRequest(
                "https://api.sportsdata.example/league/data",
                null,
                null,
                null,
                param.toJSONString(),
                null,
                0
            )
            val response = HttpClient(request).execute().body!!
            val qg = JsonParser.parseObject(response.string())
            val data = qg.getJSONObject("data")
            val list = data?.getJSONArray("matchList")
            // With no data object or no matchList, the reply is returned unchanged.
            if (list != null) {
                // flag each match the user has already collected
                for (i in 0 until list.size) {
                    val item = list.getJSONObject(i)
                    val mid = item.getLong("matchId")
                    val status = if (CollectManager.isCollected(1, mid)) 1 else 0
                    // The flags are written into the items of qg itself, so the returned object
                    // carries them. A null entry in matchList makes item.getLong throw, and the
                    // whole page returns null.
                    item.put("collected", status)
                }
            }
            qg
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

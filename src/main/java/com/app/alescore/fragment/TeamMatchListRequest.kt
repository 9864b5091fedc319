/*
 * Fetches one page of a team's basketball matches for the league and season selected in the
 * fragment, then marks each match as collected or not and finds the first match whose local status
 * is 0 or 1. invoke builds the common request parameters, posts them as a JSON string, parses the
 * reply and edits matchList in place. It returns the whole parsed reply, or null if anything
 * throws.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class TeamMatchListRequest(
    private val fragment: FragmentBKTeamMatchs,
    private val page: Int
) : suspend (CoroutineScope) -> JsonObject? {

    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val params = MainActivity.createCommonForNet(fragment.activity, "getBkTeamMatchListByLeague").apply {
            put("teamId", fragment.info?.getLongValue("id"))
            put("leagueId", fragment.selectLeague?.getString("leagueId"))
            put("seasonId", fragment.selectSaiJi?.getLongValue("seasonId"))
            put("pageNo", page)
            // Int.MAX_VALUE as page size asks the server for every match in a single page.
            put("pageSize", Int.MAX_VALUE)
        }
        return try {
            val get = HttpClient(
                HttpRequest(
                    "https://api.matchdata.example/league/data",
                    null,
                    null,
                    null,
                    params.toJSONString(),
                    null,
                    0
                )
            ).execute()
            // A null body makes !! throw, which the catch below turns into a null result.
            val result = JsonParser.parseObject(get.body!!.string())
            result.getJSONObject("data")?.let { data ->
                data.getJSONArray("matchList")?.let {
                    // position of the first match whose status type is 0 or 1
                    var index = -1
                    val size = it.size
                    for (i in 0 until size) {
                        val x = it.getJSONObject(i)
                        // Each match gets collected set to 1 or 0, so the list's objects are
                        // changed in place.
                        val collected = if (CollectManager.isCollected(
                                2, x.getLongValue("matchId")
                            )
                        ) 1 else 0
                        x.put("collected", collected)
                        // Once index is set the status check stops, but collected marking goes on
                        // for every match.
                        if (index == -1) {
                            when (FragmentMainBasketballPage.getLocalMatchStatus(x.getIntValue("status"))) {
                                0, 1 -> {
                                    index = i
                                }

                                else -> {}
                            }
                        }
                    }
                    // Index stays -1 when the list is empty or no match has status 0 or 1; with no
                    // matchList, no index key is written.
                    result.getJSONObject("data").innerMap.put("index", index)
                }
            }
            result
        } catch (e: Exception) {
            // Network, parsing and null-body failures all end here, so callers must handle null.
            e.printStackTrace()
            null
        }
    }
}

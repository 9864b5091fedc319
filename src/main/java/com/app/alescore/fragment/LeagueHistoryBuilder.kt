/*
 * Turns the league list fetched by getAllLeagueNet into LeagueHistory rows, copying id, logo, name
 * and match count from each JSON item into a type 0 row. When the fetch gives a list, a final type
 * 10 row with id -1 and no logo or name is appended after those rows.
 */
package com.app.alescore.fragment

import com.app.alescore.bean.LeagueHistory
import kotlinx.coroutines.CoroutineScope
import com.alibaba.fastjson.JSONArray as JsonArray

internal class LeagueHistoryBuilder(
    private val league: FragmentCollectFootballLeague,
    private val leagueList: JsonArray,
) : suspend (CoroutineScope) -> ArrayList<LeagueHistory> {
    override suspend fun invoke(scope: CoroutineScope): ArrayList<LeagueHistory> {
        val historyList = arrayListOf<LeagueHistory>()
        val allList = league.getAllLeagueNet(leagueList)
        // A null result returns an empty list with no placeholder, while an empty list still
        // returns just the placeholder.
        allList?.let { list ->
            for (i in 0 until list.size) {
                val model = list.getJSONObject(i)
                historyList.add(
                    LeagueHistory().apply {
                        setLeagueId(model.getLongValue("id"))
                        setLeagueLogo(model.getString("logo"))
                        setLeagueName(model.getString("name"))
                        setCount(model.getIntValue("matchCount"))
                        setType(0)
                    }
                )
            }
            // Trailing placeholder entry of type 10
            historyList.add(
                LeagueHistory().apply {
                    setLeagueId(-1L)
                    setLeagueLogo(null)
                    setLeagueName(null)
                    setCount(0)
                    setType(10)
                }
            )
        }
        return historyList
    }
}

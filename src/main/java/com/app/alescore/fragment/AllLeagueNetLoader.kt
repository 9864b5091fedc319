/*
 * Holds a league list and, when invoked in a coroutine scope, returns the league fragment's
 * getAllLeagueNet result for it.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope
import com.alibaba.fastjson.JSONArray as JsonArray

internal class AllLeagueNetLoader(
    private val league: FragmentCollectFootballLeague,
    private val leagueList: JsonArray,
) : suspend (CoroutineScope) -> JsonArray? {
    override suspend fun invoke(scope: CoroutineScope): JsonArray? = league.getAllLeagueNet(leagueList)
}

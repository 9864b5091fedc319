/*
 * Runs the fragment's getAllTeamNet with the league id array given at construction, as a suspend
 * function of a CoroutineScope, returning its result unchanged.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope
import com.alibaba.fastjson.JSONArray as JsonArray

class TeamLeagueFetchTask(
    private val team: FragmentCollectFootballTeam,
    private val leagueIds: JsonArray
) : suspend (CoroutineScope) -> JsonArray? {

    override suspend fun invoke(scope: CoroutineScope): JsonArray? {
        return team.getAllTeamNet(leagueIds)
    }
}

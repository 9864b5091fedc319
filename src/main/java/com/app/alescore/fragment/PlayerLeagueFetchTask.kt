package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope
import unnamed.JsonArray

class PlayerLeagueFetchTask(
    private val player: FragmentCollectFootballPlayer,
    private val leagueIds: JsonArray?
) : suspend (CoroutineScope) -> JsonArray? {

    override suspend fun invoke(scope: CoroutineScope): JsonArray? {
        return player.getAllNet(leagueIds)
    }
}

/*
 * Runs the fragment's getAllNet with the league id array given at construction, as a suspend
 * function of a CoroutineScope, and returns its result unchanged.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope
import com.alibaba.fastjson.JSONArray as JsonArray

class PlayerLeagueFetchTask(
    private val player: FragmentCollectFootballPlayer,
    private val leagueIds: JsonArray
) : suspend (CoroutineScope) -> JsonArray? {

    override suspend fun invoke(scope: CoroutineScope): JsonArray? {
        return player.getAllNet(leagueIds)
    }
}

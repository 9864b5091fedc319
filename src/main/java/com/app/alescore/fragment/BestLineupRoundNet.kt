/*
 * Calls the fragment's getBestLineupNet with its roundId, read at each invoke rather than at
 * construction; scope unused.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope

class BestLineupRoundNet(private val fragment: FragmentFBLeagueGaiKuang) :
    suspend (CoroutineScope) -> com.alibaba.fastjson.JSONObject? {

    override suspend fun invoke(scope: CoroutineScope) = fragment.getBestLineupNet(
        fragment.roundId
    )
}

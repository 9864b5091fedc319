package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope

class BestLineupRoundNet(private val fragment: FragmentFBLeagueGaiKuang) :
    suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope) = fragment.getBestLineupNet(
        fragment.roundId
    )
}

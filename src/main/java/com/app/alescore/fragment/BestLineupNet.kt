/*
 * Suspend function value that calls the fragment's getBestLineupNet with the season given at
 * construction, ignoring the scope.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope

class BestLineupNet(
    private val fragment: FragmentFBLeagueGaiKuang,
    private val season: String?
) : suspend (CoroutineScope) -> com.alibaba.fastjson.JSONObject? {

    override suspend fun invoke(scope: CoroutineScope) = fragment.getBestLineupNet(
        season
    )
}

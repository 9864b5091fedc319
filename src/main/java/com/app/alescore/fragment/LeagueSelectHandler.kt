/*
 * Asks CollectManager to sync collections of type 3 for the league's activity, with a
 * LeagueInitNetCallback on that league as the callback.
 */
package com.app.alescore.fragment

import unnamed.CollectManager
import com.alibaba.fastjson.JSONArray as JsonArray

internal class LeagueSelectHandler(
    private val league: FragmentCollectFootballLeague,
) : (JsonArray) -> Unit {
    override fun invoke(it: JsonArray) {
        val activity = league.activity
        CollectManager.syncForType(activity, 3,
            LeagueInitNetCallback(league) as (JsonArray) -> Unit)
    }
}

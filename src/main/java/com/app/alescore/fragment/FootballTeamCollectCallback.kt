/*
 * Ignores its array argument and re-syncs collected items of type 5 through CollectManager,
 * passing a TeamInitNetCallback for this fragment.
 */
package com.app.alescore.fragment

import unnamed.CollectManager
import com.alibaba.fastjson.JSONArray as JsonArray

class FootballTeamCollectCallback(private val team: FragmentCollectFootballTeam) : Function1<JsonArray, Unit> {

    override fun invoke(p1: JsonArray) {
        CollectManager.syncForType(team.activity, 5, TeamInitNetCallback(team))
    }
}

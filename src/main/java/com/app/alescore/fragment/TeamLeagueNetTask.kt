/*
 * Lets the team fragment's getAllTeamNet run for the given list as a suspend function taking a
 * scope; the scope argument is not used.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONArray
import kotlinx.coroutines.CoroutineScope

class TeamLeagueNetTask(
    private val team: FragmentCollectBasketballTeam,
    private val dataList:JSONArray
): suspend (CoroutineScope)->JSONArray?{
    override suspend fun invoke(scope: CoroutineScope): JSONArray? {
        return team.getAllTeamNet(dataList)
    }
}

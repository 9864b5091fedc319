/*
 * Ignores the array it receives and runs CollectManager.syncForType for type 6 on the team
 * fragment's activity with a BasketballTeamInitNetCallback.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONArray
import unnamed.CollectManager

class TeamCollectCallback(
    private val team: FragmentCollectBasketballTeam
): (JSONArray)->Unit{
    override fun invoke(it: JSONArray) {
        CollectManager.syncForType(team.activity,6, BasketballTeamInitNetCallback(team))
    }
}

/*
 * Suspend task that passes its array to the fragment's getAllLeagueNet and returns that call's
 * result.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONArray
import kotlinx.coroutines.CoroutineScope

class LeagueNetCallTask(private val league: FragmentCollectBasketballLeague, private val list: JSONArray) : suspend (CoroutineScope) -> JSONArray? {
    override suspend fun invoke(p1: CoroutineScope): JSONArray? = league.getAllLeagueNet(list)
}

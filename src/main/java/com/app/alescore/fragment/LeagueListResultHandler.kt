/*
 * When called, ignores the array and starts a type-4 sync through CollectManager with a
 * SyncCallback for the fragment.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONArray
import unnamed.CollectManager

class LeagueListResultHandler(private val league: FragmentCollectBasketballLeague) : (JSONArray) -> Unit {
    override fun invoke(p1: JSONArray) {
        CollectManager.syncForType(league.activity, 4, SyncCallback(league))
    }
}

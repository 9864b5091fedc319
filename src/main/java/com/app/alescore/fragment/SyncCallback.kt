package com.app.alescore.fragment

import com.alibaba.fastjson.JSONArray

/** Run with the followed basketball leagues once they are synced: loads their matches. */
class SyncCallback(private val league: FragmentCollectBasketballLeague) : (JSONArray) -> Unit {
    override fun invoke(leagueIds: JSONArray) {
        league.initNet(leagueIds)
    }
}

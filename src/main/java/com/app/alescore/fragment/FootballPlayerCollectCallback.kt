/*
 * Whatever array it is invoked with, it ignores it and re-syncs collected items of type 7 through
 * CollectManager, passing a PlayerInitNetCallback for this fragment.
 */
package com.app.alescore.fragment

import unnamed.CollectManager
import com.alibaba.fastjson.JSONArray as JsonArray

class FootballPlayerCollectCallback(private val player: FragmentCollectFootballPlayer) : Function1<JsonArray, Unit> {

    override fun invoke(p1: JsonArray) {
        CollectManager.syncForType(player.activity, 7, PlayerInitNetCallback(player))
    }
}

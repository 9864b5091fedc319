/*
 * Ignores the array it receives and runs CollectManager.syncForType for type 8 on the player
 * fragment's activity with an InitNetFunction.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONArray
import unnamed.CollectManager

class PlayerCollectCallback(
    private val player: FragmentCollectBasketballPlayer
): (JSONArray)->Unit{
    override fun invoke(it: JSONArray) {
        CollectManager.syncForType(player.activity,8, InitNetFunction(player))
    }
}

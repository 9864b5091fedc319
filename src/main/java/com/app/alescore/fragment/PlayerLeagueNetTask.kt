/*
 * Lets the player fragment's getAllNet run for the given list as a suspend function taking a
 * scope; the scope argument is not used.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONArray
import kotlinx.coroutines.CoroutineScope

class PlayerLeagueNetTask(
    private val player: FragmentCollectBasketballPlayer,
    private val dataList:JSONArray
): suspend (CoroutineScope)->JSONArray?{
    override suspend fun invoke(scope: CoroutineScope): JSONArray? {
        return player.getAllNet(dataList)
    }
}

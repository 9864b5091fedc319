/*
 * Suspend task that hands both arrays to the fragment's getAllCollectNet and returns the array it
 * produces.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONArray
import kotlinx.coroutines.CoroutineScope

class CollectNetCallTask(private val league: FragmentCollectBasketballLeague, private val first: JSONArray?, private val second: JSONArray) : suspend (CoroutineScope) -> JSONArray? {
    override suspend fun invoke(p1: CoroutineScope): JSONArray? = league.getAllCollectNet(first, second)
}

/*
 * Packs the collected and full lists into a suspend function of a coroutine scope that returns the
 * league fragment's getAllCollectNet result for them.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope
import com.alibaba.fastjson.JSONArray as JsonArray

internal class AllCollectNetLoader(
    private val league: FragmentCollectFootballLeague,
    private val collectedList: JsonArray,
    private val allList: JsonArray,
) : suspend (CoroutineScope) -> JsonArray? {
    override suspend fun invoke(scope: CoroutineScope): JsonArray? = league.getAllCollectNet(collectedList, allList)
}

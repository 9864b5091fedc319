/*
 * Loads remarks for the given match ids in the background, then silently refreshes the visible
 * list items.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import com.alibaba.fastjson.JSONArray as JsonArray

class RemarkLoader(
    private val matchIds: JsonArray?,
    private val match: FragmentCollectFootballMatch
) : suspend (CoroutineScope) -> Unit {
    /** 加载数据 */
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Null or empty ids skip both the request and the refresh.
        if (matchIds.isNullOrEmpty()) return
        val remarkNet = scope.async(Dispatchers.IO, block = RemarkNetWork(match, matchIds!!))
        // The refresh runs only after the IO request finishes.
        remarkNet.await()
        match.refreshVisibleItemSilent()
    }
}

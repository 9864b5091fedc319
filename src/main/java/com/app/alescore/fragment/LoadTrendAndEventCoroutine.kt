/*
 * Collects the ids of rows with itemType 0 whose local status is 0, then loads trend and event
 * data for them in two IO coroutines and silently refreshes the visible items once both finish.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.async
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject

class LoadTrendAndEventCoroutine(
	private val filterList: List<JsonObject>?,
	private val page: FragmentMainFootballPage
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val matchIdList = JsonArray()
		// Uses the given filter list when present, otherwise the adapter's full data.
		val source = filterList ?: page.adapter.data
		for (item in source) {
			val itemType = item.getIntValue("itemType")
			if (itemType == 0 && FragmentMainFootballPage.toLocalStatus(item.getIntValue("status")) == 0) {
				val matchId = item.getLongValue("matchId")
				matchIdList.add(matchId)
			}
		}

		if (matchIdList.isEmpty()) return

		// The shared mutex lets only one of the two requests run at a time, so their writes to
		// mainMap never overlap.
		val lock = Mutex()
		val chartNet = scope.async(Dispatchers.IO) {
			lock.withLock { LoadTrendDataCoroutine(page, matchIdList).invoke(this) }
		}
		val eventNet = scope.async(Dispatchers.IO) {
			lock.withLock { LoadEventDataCoroutine(page, matchIdList).invoke(this) }
		}
		chartNet.await()
		eventNet.await()
		page.refreshVisibleItemSilent()
	}
}

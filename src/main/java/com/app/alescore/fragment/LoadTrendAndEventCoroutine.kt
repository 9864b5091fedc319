package com.app.alescore.fragment

import unnamed.CoroutineBuilders
import unnamed.CoroutineScope
import unnamed.Dispatchers
import unnamed.JsonArray
import unnamed.JsonObject

class LoadTrendAndEventCoroutine(
	private val filterList: List<JsonObject>?,
	private val page: FragmentMainFootballPage
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val matchIdList = JsonArray()
		val source = filterList ?: page.adapter.data
		for (item in source) {
			val itemType = item.getIntValue("itemType")
			if (itemType == 0 && FragmentMainFootballPage.toLocalStatus(item.getIntValue("status")) == 0) {
				val matchId = item.getLongValue("matchId")
				matchIdList.add(matchId)
			}
		}

		if (matchIdList.isEmpty()) return

		val chartNet = CoroutineBuilders.async(scope, Dispatchers.c) {
			LoadTrendDataCoroutine(page, matchIdList).invoke(this)
		}
		val eventNet = CoroutineBuilders.async(scope, Dispatchers.c) {
			LoadEventDataCoroutine(page, matchIdList).invoke(this)
		}
		chartNet.w()
		eventNet.w()
		page.refreshVisibleItemSilent()
	}
}

/*
 * Gathers the ids of collected matches whose local status maps to 0, then runs the trend and event
 * fetches for them in parallel on the IO dispatcher. After both finish, the visible rows of the
 * fragment are redrawn silently.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import unnamed.CollectManager
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject

class TrendAndEventRefreshCoroutine(
    private val list: List<JsonObject>?,
    private val football: FragmentLiveMatchFootball,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val matchIds = JsonArray().apply {
            (list ?: football.adapter.data as List<JsonObject>).forEach { item ->
                if (item.getInteger("itemType") == 0 &&
                    //收藏和正赛
                    CollectManager.isCollected(
                        1, item.getLong("matchId")
                    ) && FragmentMainFootballPage.toLocalStatus(item.getInteger("status")) == 0
                ) {
                    add(item.getLong("matchId"))
                }
            }
            // With no qualifying ids, no request is made and the rows are not redrawn.
            if (isEmpty()) return
        }
        val trendAsync =
            scope.async(Dispatchers.IO, block = TrendChartNetCoroutine(football, matchIds))
        val eventAsync =
            scope.async(Dispatchers.IO, block = MainEventNetCoroutine(football, matchIds))
        trendAsync.await()
        eventAsync.await()
        football.refreshVisibleItemSilent()
    }
}

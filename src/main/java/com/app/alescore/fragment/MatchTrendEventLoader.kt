/*
 * Loads trend and event data for matches that have not started. The matches come from the given
 * list or, when it is null, from the adapter's whole data set. Only rows with itemType 0 whose
 * status maps to local status 0 add their matchId. TrendNetWork and EventNetWork then run
 * concurrently on the IO dispatcher with the same id array. Visible items are refreshed silently
 * only after both finish.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject

/**
 * 负责加载未开场比赛的趋势、事件等数据
 */
class MatchTrendEventLoader(
    /** 要加载数据的赛事列表，null 时使用全量数据 */
    private val list: List<JsonObject>?,
    private val match: FragmentCollectFootballMatch,
) : suspend (CoroutineScope) -> Unit {
    /**
     * 加载未开场比赛的趋势、事件等数据
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val matchIds = JsonArray()
        // 优先使用传入的列表，否则使用全量数据
        val listToCheck = list ?: match.adapter.getData()
        listToCheck.forEach { bi ->
            // 条件：赛事类型
            if (bi.getInteger("itemType") != 0) return@forEach

            // 将状态码转换为本地状态，仅未开场（0）使用
            val localStatus = FragmentMainFootballPage.toLocalStatus(bi.getInteger("status"))
            if (localStatus != 0) return@forEach

            // 收集 matchId
            matchIds.add(bi.getLong("matchId"))
        }

        // 空列表直接返回，避免无意义的网络请求
        if (matchIds.isEmpty()) return

        // 并发请求趋势和事件数据
        // async 是Kotlin协程中的异步触发器，用来在 IO 线程并发发起两个请求。
        // 这两个请求几乎同时开始，后续通过 await() 控制回收点。
        val trendDeferred = scope.async(Dispatchers.IO, block = TrendNetWork(match, matchIds))
        val eventDeferred = scope.async(Dispatchers.IO, block = EventNetWork(match, matchIds))

        // 等待两个请求都完成
        trendDeferred.await()
        // await rethrows an exception from either request, and in that case the silent refresh
        // below is skipped.
        eventDeferred.await()

        // 刷新可见项以显示新加载的数据
        match.refreshVisibleItemSilent()
    }
}

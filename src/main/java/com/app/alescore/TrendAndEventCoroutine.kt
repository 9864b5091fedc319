/*
 * Gathers the ids of match rows (itemType 0) whose local status is 0, taken from newsList or, if
 * that is null, from the adapter's data. It then runs two IO requests concurrently: one fetches
 * team trends and one fetches main events, and each writes its results into the matching mainMap
 * entries. Both are awaited before the visible rows are refreshed. Errors inside either request
 * are swallowed, so the refresh still runs with whatever was stored.
 */
package com.app.alescore

import com.app.alescore.fragment.FragmentMainFootballPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class TrendAndEventCoroutine(
    private val newsList: List<JsonObject>?,
    private val listActivity: FBLeagueMatchListActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val arr = JsonArray()
        val source = newsList ?: listActivity.adapter.getData()
        source.forEach { if (it.getInteger("itemType") == 0) {
            val s = it.getInteger("status")
            if (FragmentMainFootballPage.toLocalStatus(s) == 0) arr.add(it.getLong("matchId"))
        } }
        // With no live matches, neither request is sent and no refresh happens.
        if (arr.isEmpty()) return

        val trendDef = scope.async(Dispatchers.IO) {
            val gg = MainActivity.createCommonForNet(listActivity.activity, "getMatchTeamTrendByMatchIds")
            gg.put("matchIdList", arr)
            try {
                val ii = HttpRequest("https://api.matchdata.example/league/data", null, null, null, gg.toJSONString(), null, 0)
                val i = HttpClient(ii).execute().body!!
                // A missing data or trendMap throws a null-pointer exception that the outer catch
                // swallows, so no trend data is written for any match.
                val trendMap = JsonParser.parseObject(i.string()).getJSONObject("data").getJSONObject("trendMap")
                for (matchId in trendMap.keys) {
                    val map = listActivity.mainMap[matchId] ?: continue
                    val map1 = JsonObject()
                    val hg = JsonArray()
                    try {
                        val until = trendMap.getJSONObject(matchId)
                        val length = until.getInteger("perLong")
                        // For example, perLong 10 and eachCount 9 give minColumns 90.
                        val i1 = until.getInteger("eachCount") * length
                        map1.put("minColumns", i1)
                        // Long division truncates: for example, perLong 3 and eachCount 5 give 15
                        // / 2 = 7.
                        val long = length * until.getLong("eachCount") / 2
                        map1.put("middle", long)
                        val array = until.getJSONArray("teamTrend")
                        for (i2 in 0 until array.size) {
                            // Each segment is itself a JSON array string that is parsed
                            // separately.
                            val array2 = JsonParser.parseArray(array.getString(i2))
                            val size = array2?.size ?: 0
                            // Empty segments before the last one are padded with zeros
                            if (size == 0 && i2 < array.size - 1) {
                                for (i3 in 0 until length) hg.add(0)
                            } else {
                                for (i4 in 0 until size) hg.add(array2!!.getDouble(i4))
                                // A segment shorter than length ends the series, and later
                                // segments are ignored.
                                if (size < length) break
                            }
                        }
                    } catch (e: Exception) { e.printStackTrace() }
                    // Whatever was collected before an inner exception is still stored as the
                    // trend data.
                    map1.put("data", hg)
                    // The trend and event requests run on IO threads and can write to the same map
                    // at once, so both writes lock on the map.
                    synchronized(map) { map.put("trendData", map1) }
                }
            } catch (e: Exception) {}
            true
        }

        val eventDef = scope.async(Dispatchers.IO) {
            val gg = MainActivity.createCommonForNet(listActivity.activity, "getMatchLiveTextMainEventApi")
            gg.put("matchIdList", arr)
            try {
                val ii = HttpRequest("https://api.matchdata.example/league/data", null, null, null, gg.toJSONString(), null, 0)
                val i = HttpClient(ii).execute().body!!
                val eventMap = JsonParser.parseObject(i.string()).getJSONObject("data").getJSONObject("eventMap")
                for (matchId in eventMap.keys) {
                    val map = listActivity.mainMap[matchId] ?: continue
                    synchronized(map) { map.put("eventList", eventMap.getJSONArray(matchId)) }
                }
            } catch (e: Exception) { e.printStackTrace() }
            true
        }

        // Awaiting both requests makes the refresh see the trend and event data together.
        trendDef.await()
        eventDef.await()
        listActivity.refreshVisibleItemSilent()
    }
}

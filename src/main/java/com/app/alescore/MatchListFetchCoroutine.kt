/*
 * Requests one page of up to 200 matches for the activity's league on its current date. Each match
 * is registered in mainMap and tagged with collection state, row type and update time. The
 * response's "data" is replaced with a flat list that has a date-header row wherever a match's day
 * differs from the previous header. A "live" flag is added that is true if any match maps to local
 * status 0. The whole response object is returned, or null on any exception.
 */
package com.app.alescore

import com.app.alescore.fragment.FragmentMainFootballPage
import com.app.alescore.util.AppUiUtils
import kotlinx.coroutines.CoroutineScope
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import java.util.Calendar
import java.util.Date

class MatchListFetchCoroutine(
    private val listActivity: FBLeagueMatchListActivity
) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val arr = JsonArray()
        // The league filter is a one-element array holding only this activity's league id.
        arr.add(listActivity.id)
        val gg = MainActivity.createCommonForNet(listActivity.activity, "getMatchListByDate").apply {
            put("pageNo", 1)
            put("pageSize", 200)
            put("filter", 0)
            put("dataType", 5)
            put("date", AppUiUtils.formatDate(Date(listActivity.currentDate), "yyyy-MM-dd"))
            put("countryIdList", null)
            put("leagueIdList", arr)
            put("matchIdList", null)
            put("orderBy", "matchTime")
        }
        return try {
            val ii = HttpRequest("https://api.matchdata.example/league/data", null, null, null, gg.toJSONString(), null, 0)
            // A null body throws, and the catch turns that into a null result.
            val i = HttpClient(ii).execute().body!!
            val parseObject = JsonParser.parseObject(i.string())
            val lastData = parseObject.getJSONObject("data")
            // Without "data", the response is returned untouched, with no "live" key.
            if (lastData != null) {
                val hg = lastData.getJSONArray("matchList")
                val handledList = JsonArray()
                // This holds the millis of the last header. It starts at -1 so the first match
                // gets a header unless it falls on that same day.
                var status = -1L
                var hasIngStatus = false
                if (hg != null) {
                    for (i2 in 0 until hg.size) {
                        val `object` = hg.getJSONObject(i2)
                        val id = `object`.getLong("matchId")
                        // The same object is stored in mainMap and in the list, so later odds,
                        // trend and event merges through mainMap change the rows shown.
                        listActivity.mainMap[id.toString()] = `object`
                        val collected = if (CollectManager.isCollected(1, id)) 1 else 0
                        `object`.apply {
                            put("collected", collected)
                            // itemType 0 marks match rows; other code filters on this value to
                            // find matches.
                            put("itemType", 0)
                            put("updateTime", System.currentTimeMillis())
                        }
                        val oldTime = Calendar.getInstance().apply { timeInMillis = status }
                        val newTime = Calendar.getInstance().apply { timeInMillis = `object`.getLong("matchTimeInMillis") }
                        // Insert a date header whenever the match day changes
                        if (AppUiUtils.compareDay(oldTime, newTime) != 0) {
                            status = newTime.timeInMillis
                            handledList.add(JsonObject().apply {
                                put("itemType", listActivity.adapter.TYPE_DATE_LABEL)
                                put("matchDate", newTime.timeInMillis)
                            })
                        }
                        handledList.add(`object`)
                        // Once any match is found live, the flag stays true for the rest of the
                        // loop.
                        if (!hasIngStatus) hasIngStatus = FragmentMainFootballPage.toLocalStatus(`object`.getInteger("status")) == 0
                    }
                }
                parseObject.put("data", handledList)
                parseObject.put("live", hasIngStatus)
            }
            parseObject
        } catch (e: Exception) { e.printStackTrace(); null }
    }
}

/*
 * Posts getMatchListByDate for the activity's league and selected date on the calling thread, then
 * rewrites the reply for the activity's adapter. Each match is registered in the activity's
 * mainMap, marked with follow state and item type, and appended after a date label row whenever
 * its day differs from the previous match's. The reply's "data" object is replaced by that row
 * array and "live" is added. The reply is returned unchanged when it has no "data", and null is
 * returned on any exception.
 */
package com.app.alescore

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.fragment.FragmentMainFootballPage
import com.app.alescore.util.AppUiUtils
import kotlinx.coroutines.CoroutineScope
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest
import java.util.Calendar
import java.util.Date

/**
 * Loads the day's matches of the football league match list (getMatchListByDate, dataType 5). The
 * result's "data" becomes the adapter rows: each match, with a date label row before each new day;
 * "live" tells whether a match is in play. Null when the request fails.
 */
class LeagueMatchListRequest(
    private val leagueActivity: FBLeagueMatchListActivity
) : suspend (CoroutineScope) -> JSONObject? {
    override suspend fun invoke(scope: CoroutineScope): JSONObject? {
        val params = MainActivity.createCommonForNet(leagueActivity.activity, "getMatchListByDate")
        params["pageNo"] = 1
        // Up to 200 matches in one page; no further pages are requested.
        params["pageSize"] = 200
        params["filter"] = 0
        params["dataType"] = 5
        // currentDate is epoch millis, sent as a yyyy-MM-dd string.
        params["date"] = AppUiUtils.formatDate(Date(leagueActivity.currentDate), "yyyy-MM-dd")
        params["countryIdList"] = null
        params["leagueIdList"] = JSONArray().apply { add(leagueActivity.id) }
        params["matchIdList"] = null
        // Matches arrive in time order, so comparing each match only with the previous one groups
        // same-day matches under one label.
        params["orderBy"] = "matchTime"
        return try {
            val request = PostStringRequest("https://api.matchdata.example/league/data", null, null, null, params.toJSONString(), null, 0)
            val result = JSON.parseObject(HttpClient(request).execute().body!!.string())
            val data = result.getJSONObject("data")
            if (data != null) {
                val rows = JSONArray()
                var live = false
                // Starts at -1 ms, so the first match gets a label unless it falls on that same
                // day.
                var day = Calendar.getInstance().apply { timeInMillis = -1L }
                data.getJSONArray("matchList")?.forEach {
                    val match = it as JSONObject
                    val matchId = match.getLongValue("matchId")
                    // Shares the match object, keyed by its id as a string, with the activity's
                    // mainMap, so later edits to one show in the other.
                    leagueActivity.mainMap[matchId.toString()] = match
                    // Follow state for type 1: 1 when followed, else 0.
                    match["collected"] = if (CollectManager.isCollected(1, matchId)) 1 else 0
                    // 0 is the match row type, unlike the adapter's date label type.
                    match["itemType"] = 0
                    match["updateTime"] = System.currentTimeMillis()
                    val matchDay = Calendar.getInstance().apply { timeInMillis = match.getLongValue("matchTimeInMillis") }
                    // Example: matches on days A, A, B give rows label A, match, match, label B,
                    // match.
                    if (AppUiUtils.compareDay(day, matchDay) != 0) {
                        day = matchDay
                        rows.add(JSONObject().apply {
                            put("itemType", leagueActivity.adapter.TYPE_DATE_LABEL)
                            put("matchDate", matchDay.timeInMillis)
                        })
                    }
                    rows.add(match)
                    // A local status of 0 sets live; one in-play match is enough for the whole
                    // list.
                    if (FragmentMainFootballPage.toLocalStatus(match.getIntValue("status")) == 0) {
                        live = true
                    }
                }
                // Swaps the data object for the row array the adapter uses.
                result["data"] = rows
                result["live"] = live
            }
            result
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

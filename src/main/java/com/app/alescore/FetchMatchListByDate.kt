/*
 * Loads up to 200 basketball matches of the activity's league for the day in currentDate, ordered
 * by match time, and reshapes the response into a flat list for the activity's adapter. Each match
 * is also cached in mainMap under its matchId string; the live-score and odds pollers later edit
 * these same objects in place. A date-label row goes in before the first match of each new
 * calendar day. The result gains a live flag, set when any match has local status 0. Failures
 * return null.
 */
package com.app.alescore

import com.app.alescore.fragment.FragmentMainBasketballPage
import com.app.alescore.util.AppUiUtils
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class FetchMatchListByDate(
    private val leagueActivity: BKLeagueMatchListActivity
) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        // The league filter is a one-element array holding this league's id.
        val leagueIdList = JsonArray().apply { add(leagueActivity.id) }
        val params = MainActivity.Companion.createCommonForNet(leagueActivity.activity, "getBkMatchListByDate")
        params["pageNo"] = 1
        params["pageSize"] = 200
        params["filter"] = 0
        params["dataType"] = 5
        // currentDate is read as epoch milliseconds and sent as a yyyy-MM-dd string.
        params["date"] = AppUiUtils.formatDate(Date(leagueActivity.currentDate), "yyyy-MM-dd")
        params["countryIdList"] = null
        params["leagueIdList"] = leagueIdList
        params["matchIdList"] = null
        params["orderBy"] = "matchTime"
        return try {
            val httpRequest =
                HttpRequest("https://api.sportsfeed.example/league/data", null, null, null, params.toJSONString(), null, 0)
            val parse = JsonParser.parseObject(
                HttpClient(httpRequest).execute().body!!.string()
            )
            val data = parse.getJSONObject("data")
            // When data is missing, the parsed response is returned as it is, with no live key.
            if (data != null) {
                val matchArray = data.getJSONArray("matchList")
                val list = JsonArray()
                var live = false
                if (matchArray != null) {
                    // -1 places the day tracker before any real match time, so the first match
                    // normally falls on a different day and gets its own label.
                    var dateInMillis = -1L
                    for (i in 0 until matchArray.size) {
                        val match = matchArray.getJSONObject(i)
                        val matchId = match.getLong("matchId")
                        // Matches are cached by reference, so later edits to mainMap entries also
                        // show up in the returned list.
                        leagueActivity.mainMap[matchId.toString()] = match
                        // collected becomes 1 or 0 from CollectManager's check with 2 and this
                        // matchId.
                        match["collected"] = if (CollectManager.isCollected(2, matchId)) 1 else 0
                        // itemType 0 is set for match rows; date labels use the adapter's
                        // TYPE_DATE_LABEL.
                        match["itemType"] = 0
                        match["updateTime"] = System.currentTimeMillis()
                        //分割线
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = dateInMillis
                        val calendar2 = Calendar.getInstance()
                        calendar2.timeInMillis = match.getLong("matchTimeInMillis")
                        // Example: matches at 19:00 and 21:00 on one day get a single label; a
                        // match the next day differs, moves dateInMillis to its own time and adds
                        // a second label. Grouping depends on the server honouring orderBy
                        // matchTime.
                        if (AppUiUtils.compareDay(calendar, calendar2) != 0) {
                            dateInMillis = calendar2.timeInMillis
                            val dateLabel = JsonObject()
                            dateLabel["itemType"] = leagueActivity.adapter.TYPE_DATE_LABEL
                            dateLabel["matchTimeInMillis"] = calendar2.timeInMillis
                            list.add(dateLabel)
                        }
                        list.add(match)
                        // live latches to true once, and later matches never reset it.
                        if (!live && FragmentMainBasketballPage.getLocalMatchStatus(match.getInteger("status")) == 0) {
                            live = true
                        }
                    }
                }

                // The original data object is replaced by the flat list, so callers read data as
                // an array rather than an object holding matchList.
                parse["data"] = list
                parse["live"] = live
            }
            parse
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

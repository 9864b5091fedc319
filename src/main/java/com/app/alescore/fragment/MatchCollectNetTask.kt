/*
 * Loads the matches for a given array of match ids and builds a flat row list of league/day header
 * rows, each followed by its matches. Leading matches that the scan counts as earlier go into a
 * separate section held by the fragment's labelEnd row, which is placed first, and the remaining
 * matches follow it. Every loaded match is also recorded in the fragment's mainMap by its id. The
 * task is a suspend function of a CoroutineScope and returns null when there are no ids, no data,
 * or any exception.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class MatchCollectNetTask(private val match: FragmentCollectFootballMatch, private val matchIds: JsonArray?) : suspend (CoroutineScope) -> JsonArray? {

    override suspend fun invoke(scope: CoroutineScope): JsonArray? {
        // mainMap is cleared before anything else, so a call with no ids leaves it empty, and a
        // failing call leaves it holding only the matches reached before the exception.
        match.mainMap.clear()
        if (matchIds.isNullOrEmpty()){
            return null
        }
        val params = MainActivity.createCommonForNet(match.activity, "getMatchListByDate")
        params.put("pageNo", 1)
        // pageNo 1 with pageSize Int.MAX_VALUE asks for every requested match in one page, while
        // matchIdList limits the result to the given ids and the date, country and league filters
        // are sent as null.
        params.put("pageSize", Int.MAX_VALUE)
        params.put("filter", 0)
        params.put("dataType", 4)
        params.put("date", null)
        params.put("countryIdList", null)
        params.put("leagueIdList", null)
        params.put("matchIdList", matchIds)
        // The scan and the grouping below only compare each match with its neighbour, so both
        // depend on the list arriving in matchTime order.
        params.put("orderBy", "matchTime")
        try {
            val request = HttpRequest(
                "https://api.sportsfeed.example/league/data",
                null,
                null,
                mutableMapOf<String, String>().apply {
                    // This map is passed as the request's headers and carries retry=3.
                    put("retry", "3")
                },
                params.toJSONString(),
                null,
                0
            )
            // body!! throws when the response has no body, and the catch then turns that into
            // null.
            val response = HttpClient(request).execute().body!!
            val json = JsonParser.parseObject(response.string())
            val jsonData = json.getJSONObject("data")
            if (jsonData != null) {
                // A data object without matchList returns null here, while a missing data object
                // falls through to the null after this block.
                val matchList = jsonData.getJSONArray("matchList") ?: return null
                val today = Calendar.getInstance()
                // index of the last earlier-day match that is not counted as upcoming
                var foundToday = -1
                // The scan stops at the first match that compareDay does not place before today,
                // or at the first whose local status is 0. Example: five matches, the first two
                // earlier with non-zero status and the third today, leave foundToday at 1.
                for (i in 0 until matchList.size) {
                    val item = matchList.getJSONObject(i)
                    val matchTime = Calendar.getInstance()
                    matchTime.timeInMillis = item.getLongValue("matchTimeInMillis")
                    if (AppUiUtils.compareDay(matchTime, today) >= 0) {
                        break
                    }
                    val status = item.getIntValue("status")
                    if (FragmentMainFootballPage.toLocalStatus(status) == 0) {
                        break
                    }
                    foundToday = i
                }
                val data = JsonArray()
                // When the scan consumed every match (foundToday equals size - 1), the main
                // section stays empty and only the labelEnd part can appear.
                if (foundToday < matchList.size - 1) {
                    val subData = matchList.subList(foundToday + 1, matchList.size)
                    // preParent is the header of the current group. A new header starts whenever
                    // the league id or the day differs from the previous match, so a league that
                    // reappears later gets another header.
                    var preParent: JsonObject? = null
                    for (item in subData) {
                        val itemData = item as JsonObject
                        val matchId = itemData.getLongValue("matchId")
                        match.mainMap[matchId.toString()] = itemData
                        // collected is set to 1 or 0 from CollectManager type 1 at build time.
                        itemData.put("collected", if (CollectManager.isCollected(1, matchId)) 1 else 0)
                        val status = itemData.getIntValue("status")
                        val leagueId = itemData.getLongValue("leagueId")
                        if (preParent != null && leagueId != preParent.getLongValue("leagueId")) {
                            preParent = null
                        }
                        if (preParent != null) {
                            val preMatchTime = Calendar.getInstance()
                            preMatchTime.timeInMillis = preParent.getLongValue("matchTimeInMillis")
                            val currentMatchTime = Calendar.getInstance()
                            currentMatchTime.timeInMillis = itemData.getLongValue("matchTimeInMillis")
                            if (AppUiUtils.compareDay(currentMatchTime, preMatchTime) != 0) {
                                preParent = null
                            }
                        }
                        if (preParent == null) {
                            // The header takes its league and country fields, status and
                            // matchTimeInMillis from the first match of its group.
                            preParent = JsonObject().apply {
                                put("itemType", 1)
                                put("leagueId", leagueId)
                                put("leagueName", itemData.getString("leagueName"))
                                put("countryName", itemData.getString("countryName"))
                                put("countryLogo", itemData.getString("countryLogo"))
                                put("areaCode", itemData.getString("areaCode"))
                                put("status", status)
                                put("data", JsonArray())
                                put("matchTimeInMillis", itemData.getLongValue("matchTimeInMillis"))
                                // Every header built here has close set to false, so the check
                                // below also adds each match as a flat row, and the header's data
                                // array holds all of its matches.
                                put("close", false)
                            }
                            data.add( preParent)
                        }
                        itemData.put("itemType", 0)
                        val preData = preParent.getJSONArray("data")
                        itemData.put("updateTime", System.currentTimeMillis())
                        preData.add(itemData)
                        if (!preParent.getBooleanValue("close")){
                            data.add(itemData)
                        }
                    }
                }
                val labelEnd = match.labelEnd
                // Clearing labelEnd's data first means that, with no earlier matches, it keeps no
                // old rows and is left out of the result.
                labelEnd.put("data", null)
                if (foundToday > -1) {
                    val matchEnd = JsonArray().apply {
                        // Takes matches 0 through foundToday, the ones the scan passed over.
                        addAll(matchList.subList(0, foundToday + 1))
                    }
                    val labelEndData = JsonArray()
                    var preParent: JsonObject? = null
                    for (item in matchEnd) {
                        val itemData = item as JsonObject
                        val matchId = itemData.getLongValue("matchId")
                        match.mainMap[matchId.toString()] = itemData
                        itemData.put("collected", if (CollectManager.isCollected(1, matchId)) 1 else 0)
                        val status = itemData.getIntValue("status")
                        val leagueId = itemData.getLongValue("leagueId")
                        if (preParent != null && leagueId != preParent.getLongValue("leagueId")) {
                            preParent = null
                        }
                        if (preParent != null) {
                            val preMatchTime = Calendar.getInstance()
                            preMatchTime.timeInMillis = preParent.getLongValue("matchTimeInMillis")
                            val currentMatchTime = Calendar.getInstance()
                            currentMatchTime.timeInMillis = itemData.getLongValue("matchTimeInMillis")
                            if (AppUiUtils.compareDay(currentMatchTime, preMatchTime) != 0) {
                                preParent = null
                            }
                        }
                        if (preParent == null) {
                            preParent = JsonObject().apply {
                                put("itemType", 1)
                                put("leagueId", leagueId)
                                put("leagueName", itemData.getString("leagueName"))
                                put("countryName", itemData.getString("countryName"))
                                put("countryLogo", itemData.getString("countryLogo"))
                                put("areaCode", itemData.getString("areaCode"))
                                put("status", status)
                                put("data", JsonArray())
                                put("matchTimeInMillis", itemData.getLongValue("matchTimeInMillis"))
                                put("close", false)
                                // labelType 1 marks these headers, and each of their matches
                                // below, as belonging to the earlier section.
                                put("labelType", 1)
                            }
                            labelEndData.add(preParent)
                        }
                        itemData.put("itemType", 0)
                        val preData = preParent.getJSONArray("data")
                        itemData.put("updateTime", System.currentTimeMillis())
                        preData.add(itemData)
                        if (!preParent.getBooleanValue("close")){
                            labelEndData.add(itemData)
                        }
                        itemData.put("labelType", 1)
                    }
                    labelEnd.put("data", labelEndData)
                    labelEnd.put("loading", false)
                    // An open labelEnd puts its rows at the top, and inserting labelEnd at index 0
                    // afterwards gives the order labelEnd, its rows, then the later matches.
                    if (labelEnd.getBooleanValue("open")){
                        data.addAll(0, labelEndData)
                    }
                    data.add(0, labelEnd)
                }
                return data
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}

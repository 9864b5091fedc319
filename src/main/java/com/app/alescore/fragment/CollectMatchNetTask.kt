/*
 * Loads the basketball matches whose ids were collected and turns them into one flat list for a
 * grouped adapter. The suspend invoke posts a single request listing all ids, then splits the
 * returned matchList into an earlier-day prefix and the rest. The prefix becomes a top section
 * kept in match.labelEnd, and the rest becomes the main result. In both parts, consecutive matches
 * of the same league on the same day share a header object (itemType 1) whose data array holds
 * them, and each match row (itemType 0) is also listed right after its header. Every processed
 * match is stored in match.mainMap by id and tagged with its collected flag.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import kotlinx.coroutines.CoroutineScope
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import java.util.Calendar

class CollectMatchNetTask(
    private val match: FragmentCollectBasketballMatch,
    private val matchIds: JSONArray?
) : suspend (CoroutineScope) -> JSONArray? {
    override suspend fun invoke(scope: CoroutineScope): JSONArray? {
        // mainMap is cleared before the early return, so a null or empty id list leaves it empty
        // and yields null.
        match.mainMap.clear()
        if (matchIds.isNullOrEmpty()) return null
        val type = 4
        val context = match.activity
        val action = "getBkMatchListByDate"
        val post = MainActivity.createCommonForNet(context, action)
        post["pageNo"] = 1
        // Page 1 with a page size of Int.MAX_VALUE asks for every matching entry in one response.
        post["pageSize"] = Int.MAX_VALUE
        post["filter"] = 0
        post["dataType"] = type
        post["date"] = null
        post["countryIdList"] = null
        post["leagueIdList"] = null
        // The match id list is the only filter sent; date, country and league filters go out as
        // null.
        post["matchIdList"] = matchIds
        post["orderBy"] = "matchTime"
        try {
            val headers = mutableMapOf<String, String>()
            headers["retry"] = "3"
            val jsonParam = post.toJSONString()
            val url = "https://api.matchfeed.example/league/data"
            val request = HttpRequest(url, null, null, headers, jsonParam, null, 0)
            // A missing body throws here; the catch below turns that into a null result.
            val response = HttpClient(request).execute().body!!
            val json = response.string()
            val jsonRoot = JSON.parseObject(json)
            val jsonData = jsonRoot.getJSONObject("data")
                ?: return null
            val items = jsonData.getJSONArray("matchList")
                ?: return null

            // Last index of the matches on earlier days; stops at today or at status type 0
            val calendar = Calendar.getInstance()
            val lastIndex = items.lastIndex
            // Stays -1 when no earlier-day prefix exists. For example, if items 0 and 1 are from
            // yesterday and item 2 is from today, the loop ends with 1.
            var lastDayIndex = -1
            for (kk in 0..lastIndex) {
                val item = items.getJSONObject(kk)
                val tmpCalendar = Calendar.getInstance()
                tmpCalendar.timeInMillis = item.getLongValue("matchTimeInMillis")
                val diff = AppUiUtils.compareDay(tmpCalendar, calendar)
                // The status check only applies to earlier-day matches; a local status of 0 ends
                // the prefix there, so that match and all later ones go to the main section.
                if (diff < 0) {
                    val status = FragmentMainBasketballPage
                        .Companion
                        .getLocalMatchStatus(item.getIntValue("status"))
                    if (status == 0) break
                }
                // The request orders by matchTime, so the first entry that is not from an earlier
                // day ends the prefix.
                if (diff < 0) lastDayIndex = kk else break
            }

            val result = JSONArray()
            // When lastDayIndex equals lastIndex, every match is in the prefix and the main
            // section stays empty.
            if (lastDayIndex < items.lastIndex) {
                var parent: JSONObject? = null
                // The subList end is exclusive, so this covers lastDayIndex+1 through the last
                // item; with -1 it covers the whole list.
                for (entry in items.subList(lastDayIndex + 1, items.lastIndex + 1)) {
                    val k = entry as JSONObject
                    val id = k.getLongValue("matchId")
                    match.mainMap[id.toString()] = k
                    val collected = CollectManager.isCollected(2, id)
                    k["collected"] = if (collected) 1 else 0

                    val matchStatus = k.getIntValue("status")
                    val leagueId = k.getLongValue("leagueId")
                    // A header is reused only while both the league id and the calendar day match
                    // its first match. For example, league A at 10:00, league A at 14:00 the same
                    // day, then league B gives two headers.
                    if (parent != null && leagueId != parent.getLongValue("leagueId")) {
                        parent = null
                    }
                    if (parent != null) {
                        val calendar2 = Calendar.getInstance()
                        calendar2.timeInMillis = parent.getLongValue("matchTimeInMillis")
                        val calendar3 = Calendar.getInstance()
                        calendar3.timeInMillis = k.getLongValue("matchTimeInMillis")
                        if (AppUiUtils.compareDay(calendar3, calendar2) != 0) {
                            parent = null
                        }
                    }
                    if (parent == null) {
                        parent = JSONObject()
                        parent["itemType"] = 1
                        parent["leagueId"] = leagueId
                        parent["leagueName"] = k.getString("leagueName")
                        parent["countryName"] = k.getString("countryName")
                        parent["countryLogo"] = k.getString("countryLogo")
                        parent["areaCode"] = k.getString("areaCode")
                        // The header takes its status and time from the first match of its group.
                        parent["status"] = matchStatus
                        parent["data"] = JSONArray()
                        parent["matchTimeInMillis"] = k.getLongValue("matchTimeInMillis")
                        // close starts false, so the check below adds every match to result as
                        // well as to the header's data.
                        parent["close"] = false
                        result.add(parent)
                    }
                    // The item type providers read this key to pick the row layout.
                    k["itemType"] = 0
                    val parentData = parent.getJSONArray("data")
                    parentData.add(k)
                    if (parent.getBooleanValue("close") == false) result.add(k)
                }
            }
            // Reset so that a run with no earlier-day matches leaves no top list from a previous
            // run.
            match.labelEnd["data"] = null
            var topList: JSONArray? = null
            if (lastDayIndex > -1) {
                val homeTopData = JSONArray()
                // Copies the prefix entries, indices 0 through lastDayIndex.
                homeTopData.addAll(items.subList(0, lastDayIndex + 1))
                topList = JSONArray()
                var parent: JSONObject? = null
                for (entry in homeTopData) {
                    val k = entry as JSONObject
                    val id = k.getLongValue("matchId")
                    match.mainMap[id.toString()] = k
                    val collected = CollectManager.isCollected(2, id)
                    k["collected"] = if (collected) 1 else 0

                    val matchStatus = k.getIntValue("status")
                    val leagueId = k.getLongValue("leagueId")
                    if (parent != null && leagueId != parent.getLongValue("leagueId")) {
                        parent = null
                    }
                    // Applies the same grouping rule as the main section, inline: a new header
                    // starts when there is none, the league changed (cleared above), or the day
                    // differs from the header's first match.
                    if (parent == null || ((Calendar.getInstance()).let { calendar1 -> calendar1.timeInMillis = parent.getLongValue("matchTimeInMillis"); (Calendar.getInstance()).let { calendar2 -> calendar2.timeInMillis = k.getLongValue("matchTimeInMillis"); AppUiUtils.compareDay(calendar2, calendar1) } } != 0)) {
                        parent = JSONObject()
                        parent["itemType"] = 1
                        parent["leagueId"] = leagueId
                        parent["leagueName"] = k.getString("leagueName")
                        parent["countryName"] = k.getString("countryName")
                        parent["countryLogo"] = k.getString("countryLogo")
                        parent["areaCode"] = k.getString("areaCode")
                        parent["status"] = matchStatus
                        parent["data"] = JSONArray()
                        parent["matchTimeInMillis"] = k.getLongValue("matchTimeInMillis")
                        parent["close"] = false
                        // labelType 1 marks both headers and their matches (set below) as
                        // belonging to the top section.
                        parent["labelType"] = 1
                        topList.add(parent)
                    }
                    k["itemType"] = 0
                    val homeTopDataItem = parent.getJSONArray("data")
                    val time = System.currentTimeMillis()
                    // Each top-section match is stamped with the current time as updateTime.
                    k["updateTime"] = time
                    homeTopDataItem.add(k)
                    if (parent.getBooleanValue("close") == false) topList.add(k)
                    k["labelType"] = 1
                }
                match.labelEnd["data"] = topList
                match.labelEnd["loading"] = false
                // Top rows are put in front only when labelEnd is open; labelEnd itself is then
                // always inserted at index 0, ahead of them.
                if (match.labelEnd.getBooleanValue("open")) result.addAll(0, topList)
                result.add(0, match.labelEnd)
            }
            return result
        } catch (e: Exception) {
            // Any network, parsing or null-body failure is printed and leads to the null return
            // below.
            e.printStackTrace()
        }
        return null
    }
}

/*
 * Posts a team limit or continuous history request and turns the reply into one flat adapter list
 * of section headers, league headers and match rows. Every returned match is also grouped by match
 * id in the fragment's shared mainMap, and the same JSONObject goes into the map and the list, so
 * in-place updates made through the map show in the displayed rows. Network and parse errors are
 * printed and swallowed. The sections then stay empty and get placeholder rows, so a list is
 * always returned.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import okhttp3.Response

class HistoryListLoader(val limit: FragmentHistoryLimit) : suspend (CoroutineScope) -> JsonArray {

    override suspend fun invoke(scope: CoroutineScope): JsonArray {
        // A mode of 0 selects the limit query, and any other value selects the continuous query.
        val operation = if (limit.mode == 0) "getFootballTeamLimit" else "getFootballTeamContinuous"
        var qg = MainActivity.createCommonForNet(limit.activity, operation)

        qg.put("limitCate", limit.oddsType)

        // The map is cleared before the request, so after a failed request it stays empty and
        // later live updates find nothing to patch.
        limit.mainMap.clear()

        val hgLabelEnd = JsonArray()
        val hgLabelLive = JsonArray()

        try {
            /* 执行网络请求，得到返回值 */
            val body: String = qg.toJSONString()
            val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, body, null, 0)
            val response: Response = HttpClient(request).execute()

            val data = JsonParser.parseObject(response.body!!.string())

            // Adds, for each match, a league header row (itemType 1) directly before its match row
            // (itemType 0), both tagged with labelType. Two matches from one league therefore
            // produce two headers.
            val merge: (JsonArray, Int, JsonArray) -> Unit = { result, labelType, content ->
                val contentSize = content.size
                for (j in 0 until contentSize) {
                    val qgItem = content.getJSONObject(j)

                    // Items without matchVo get a stub with matchId "-1", so the lookups below do
                    // not dereference null. All such items share the "-1" group.
                    if (qgItem.getJSONObject("matchVo") == null) {
                        val qgError = JsonObject()
                        qgError.put("matchId", "-1")
                        qgItem.put("matchVo", qgError)
                    }

                    // 按比赛ID分组的列表
                    var hgLeagueMatch = limit.mainMap.get(qgItem.getJSONObject("matchVo").getString("matchId"))
                    // 初始化列表
                    if (hgLeagueMatch == null) {
                        hgLeagueMatch = JsonArray()
                        limit.mainMap.put(qgItem.getJSONObject("matchVo").getString("matchId"), hgLeagueMatch)
                    }
                    // 比赛数据放入列表
                    hgLeagueMatch!!.add(qgItem)

                    /* 是否已收藏 */
                    val isCollected = CollectManager.isCollected(1, qgItem.getJSONObject("matchVo").getLong("matchId"))
                    qgItem.put("collected", if (isCollected) 1 else 0)

                    qgItem.put("itemType", 0)

                    /* 联赛条目 的 比赛状态 */
                    val qgLeagueItem = JsonObject()
                    qgLeagueItem.put("itemType", 1)
                    qgLeagueItem.put("leagueId", qgItem.getJSONObject("matchVo").getLong("leagueId"))
                    qgLeagueItem.put("leagueName", qgItem.getJSONObject("matchVo").getString("leagueName"))
                    qgLeagueItem.put("countryName", qgItem.getJSONObject("matchVo").getString("countryName"))
                    qgLeagueItem.put("countryLogo", qgItem.getJSONObject("matchVo").getString("countryLogo"))
                    qgLeagueItem.put("areaCode", qgItem.getJSONObject("matchVo").getInteger("areaCode"))
                    qgLeagueItem.put("status", qgItem.getJSONObject("matchVo").getInteger("status"))
                    qgLeagueItem.put("matchTimeInMillis", qgItem.getJSONObject("matchVo").getLong("matchTimeInMillis"))
                    qgLeagueItem.put("labelType", labelType)

                    result.add(qgLeagueItem)

                    qgItem.put("labelType", labelType)

                    result.add(qgItem)
                }
            }

            // finishedList fills the end section (labelType 1) and startList fills the live
            // section (labelType 2). A missing array leaves its section empty.
            data.getJSONObject("data")?.getJSONArray("finishedList")?.let {
                merge.invoke(hgLabelEnd, 1, it)
            }

            data.getJSONObject("data")?.getJSONArray("startList")?.let {
                merge.invoke(hgLabelLive, 2, it)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        val hgSum = JsonArray()

        hgSum.add(limit.labelEnd)

        // An empty end section gets a single itemType 2 placeholder stamped with the current time.
        if (hgLabelEnd.isEmpty()) {
            val qgCommon = JsonObject()
            qgCommon.put("itemType", 2)
            qgCommon.put("labelType", 1)
            val time = System.currentTimeMillis()
            qgCommon.put("timeMillis", time)

            hgLabelEnd.add(qgCommon)
        }

        // The rows are stored on the section header whether or not it is open. They are spliced
        // into the list only when open is true.
        limit.labelEnd.put("data", hgLabelEnd)

        if (limit.labelEnd.getBoolean("open")) {
            hgSum.addAll(hgLabelEnd)
        }

        hgSum.add(limit.labelLive)

        // A locked non-VIP view replaces every live row with one itemType 11 row. Example: with
        // one finished match and both headers open, the result is labelEnd, league header, match,
        // labelLive, itemType 11.
        if (limit.isVip == false && limit.locked) {
            hgLabelLive.clear()

            val qgCommon = JsonObject()
            qgCommon.put("itemType", 11)
            qgCommon.put("labelType", 2)
            val time = System.currentTimeMillis()
            qgCommon.put("timeMillis", time)

            hgLabelLive.add(qgCommon)
        }

        limit.labelLive.put("data", hgLabelLive)

        if (limit.labelLive.getBoolean("open")) {
            hgSum.addAll(hgLabelLive)
        }

        return hgSum
    }
}

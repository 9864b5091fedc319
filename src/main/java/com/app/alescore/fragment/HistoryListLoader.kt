package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.CollectManager
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonArray
import unnamed.JsonObject
import unnamed.JsonParser
import unnamed.Response

class HistoryListLoader(val limit: FragmentHistoryLimit) : suspend (CoroutineScope) -> JsonArray {

    override suspend fun invoke(scope: CoroutineScope): JsonArray {
        val operation = if (limit.mode == 0) "getFootballTeamLimit" else "getFootballTeamContinuous"
        var qg = MainActivity.createCommonForNet(limit.activity, operation)

        qg.put("limitCate", limit.oddsType)

        limit.mainMap.clear()

        val hgLabelEnd = JsonArray()
        val hgLabelLive = JsonArray()

        try {
            /* 执行网络请求，得到返回值 */
            val body: String = qg.toJsonString()
            val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, body, null, 0)
            val response: Response = HttpClient(request).execute()

            val data = JsonParser.parse(response.body!!.string())

            val merge: (JsonArray, Int, JsonArray) -> Unit = { result, labelType, content ->
                val contentSize = content.size
                for (j in 0 until contentSize) {
                    val qgItem = content.getJsonObject(j)

                    if (qgItem.getJsonObject("matchVo") == null) {
                        val qgError = JsonObject()
                        qgError.put("matchId", "-1")
                        qgItem.put("matchVo", qgError)
                    }

                    // 按比赛ID分组的列表
                    var hgLeagueMatch = limit.mainMap.get(qgItem.getJsonObject("matchVo").getString("matchId"))
                    // 初始化列表
                    if (hgLeagueMatch == null) {
                        hgLeagueMatch = JsonArray()
                        limit.mainMap.put(qgItem.getJsonObject("matchVo").getString("matchId"), hgLeagueMatch)
                    }
                    // 比赛数据放入列表
                    hgLeagueMatch!!.add(qgItem)

                    /* 是否已收藏 */
                    val isCollected = CollectManager.isCollected(1, qgItem.getJsonObject("matchVo").getLong("matchId"))
                    qgItem.put("collected", if (isCollected) 1 else 0)

                    qgItem.put("itemType", 0)

                    /* 联赛条目 的 比赛状态 */
                    val qgLeagueItem = JsonObject()
                    qgLeagueItem.put("itemType", 1)
                    qgLeagueItem.put("leagueId", qgItem.getJsonObject("matchVo").getLong("leagueId"))
                    qgLeagueItem.put("leagueName", qgItem.getJsonObject("matchVo").getString("leagueName"))
                    qgLeagueItem.put("countryName", qgItem.getJsonObject("matchVo").getString("countryName"))
                    qgLeagueItem.put("countryLogo", qgItem.getJsonObject("matchVo").getString("countryLogo"))
                    qgLeagueItem.put("areaCode", qgItem.getJsonObject("matchVo").getInt("areaCode"))
                    qgLeagueItem.put("status", qgItem.getJsonObject("matchVo").getInt("status"))
                    qgLeagueItem.put("matchTimeInMillis", qgItem.getJsonObject("matchVo").getLong("matchTimeInMillis"))
                    qgLeagueItem.put("labelType", labelType)

                    result.add(qgLeagueItem)

                    qgItem.put("labelType", labelType)

                    result.add(qgItem)
                }
            }

            data.getJsonObject("data")?.getJsonArray("finishedList")?.let {
                merge.invoke(hgLabelEnd, 1, it)
            }

            data.getJsonObject("data")?.getJsonArray("startList")?.let {
                merge.invoke(hgLabelLive, 2, it)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        val hgSum = JsonArray()

        hgSum.add(limit.labelEnd)

        if (hgLabelEnd.isEmpty()) {
            val qgCommon = JsonObject()
            qgCommon.put("itemType", 2)
            qgCommon.put("labelType", 1)
            val time = System.currentTimeMillis()
            qgCommon.put("timeMillis", time)

            hgLabelEnd.add(qgCommon)
        }

        limit.labelEnd.put("data", hgLabelEnd)

        if (limit.labelEnd.getBoolean("open")) {
            hgSum.addAll(hgLabelEnd)
        }

        hgSum.add(limit.labelLive)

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

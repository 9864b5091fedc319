/*
 * Fetches team trend data for the given match ids. For each match found in mainMap it builds a
 * trendData object with minColumns, middle and a flat data series. The teamTrend segments are
 * joined in order: an empty segment before the last one is padded with perLong zeros, and a short
 * segment stops the merge. An error for one match is printed, and that match still gets whatever
 * data was built. A failure of the whole request is ignored silently.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class TrendChartNetCoroutine(
    private val football: FragmentLiveMatchFootball,
    private val matchIds: JsonArray,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val params = MainActivity.createCommonForNet(football.activity, "getMatchTeamTrendByMatchIds")
        params.put("matchIdList", matchIds)
        try {
            val requestData = params.toJSONString()
            val response =
                HttpClient(
                    HttpRequest(
                        "https://api.matchfeed.example/league/data",
                        null,
                        null,
                        null,
                        requestData,
                        null,
                        0
                    )
                ).execute().body!!
            val jsonObject = JsonParser.parseObject(response.string())
            val trendMap = jsonObject.getJSONObject("data").getJSONObject("trendMap")
            for (key in trendMap.keys) {
                val item = football.mainMap[key] as? JsonObject ?: continue
                val trend = JsonObject()
                val data = JsonArray()
                try {
                    val itemTrend = trendMap.getJSONObject(key)
                    val perLong = itemTrend.getInteger("perLong")
                    val eachCount = itemTrend.getInteger("eachCount")
                    // Example: perLong 15 and eachCount 6 give minColumns 90 and middle 45.
                    trend.put("minColumns", perLong * eachCount)
                    // This uses integer division of the Long product, so an odd product rounds
                    // down: 5 * 3 / 2 gives 7.
                    val middle = perLong * itemTrend.getLong("eachCount") / 2
                    trend.put("middle", middle)
                    // 数据组合逻辑
                    val teamTrend = itemTrend.getJSONArray("teamTrend")
                    for (i in 0 until teamTrend.size) {
                        var trendItemArray: JsonArray? =
                            JsonParser.parseArray(teamTrend.getString(i))
                        val itemSize = trendItemArray?.size ?: 0
                        // 中间的空段补零
                        if ((itemSize == 0) && (i < teamTrend.size - 1)) {
                            for (j in 0 until perLong) {
                                data.add(0)
                            }
                            continue
                        }
                        for (j in 0 until itemSize) {
                            data.add(trendItemArray!!.getDouble(j))
                        }
                        //如果组合的时候丢失数据了
                        if (itemSize < perLong) {
                            break
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                trend.put("data", data)
                item.put("trendData", trend)
            }
        } catch (e: Exception) {
        }
        return true
    }
}

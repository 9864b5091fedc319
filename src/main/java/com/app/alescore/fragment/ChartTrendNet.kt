/*
 * Fetches team trend series for a batch of match ids in one POST and stores a chart description
 * under "trendData" in each matching entry of the shared map. The object is run as a suspending
 * lambda. It returns false without any request when the id list is empty. Otherwise it returns
 * true, even when the request or parsing fails.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient as HttpCall
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class ChartTrendNet(val matchIds: JsonArray, val football: FragmentLiveMatchFootball, val map: HashMap<String, JsonObject>) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        if (matchIds.isEmpty()) return false
        val commonParams = MainActivity.createCommonForNet(football.activity, "getMatchTeamTrendByMatchIds")
        commonParams["matchIdList"] = matchIds
        try {
            val commonParamsBody = commonParams.toJSONString()
            val connection = HttpRequest("https://api.sportsfeed.example/league/data", null, null, null, commonParamsBody, null, 0)
            val content = HttpCall(connection).execute().body!!.string()
            val trendMap = JsonParser.parseObject(content).getJSONObject("data").getJSONObject("trendMap")
            for (matchId in trendMap.keys) {
                map[matchId]?.also {
                    val chartData = JsonObject()
                    val dataList = JsonArray()
                    try {
                        val trendData2 = trendMap.getJSONObject(matchId)
                        val perLong = trendData2.getIntValue("perLong")
                        // minColumns is eachCount times perLong. For example, eachCount 3 and
                        // perLong 15 give 45. A missing key reads as 0, which makes the product 0.
                        chartData["minColumns"] = trendData2.getIntValue("eachCount") * perLong

                        // middle is half of that total in Long arithmetic, so 45 / 2 truncates to
                        // 22.
                        val middle = perLong * trendData2.getLongValue("eachCount") / 2
                        chartData["middle"] = middle

                        val menus = trendData2.getJSONArray("teamTrend")
                        for (index in 0 until menus.size) {
                            // Each teamTrend element is itself JSON array text, parsed on its own;
                            // size is 0 when parsing yields null.
                            val menus2 = JsonParser.parseArray(menus.getString(index))
                            val size = menus2?.size ?: 0
                            // An empty segment before the last one is padded with perLong zeros,
                            // so later segments keep their horizontal position; an empty last
                            // segment adds nothing.
                            if (size == 0 && index < menus.size - 1) {
                                //允许补0
                                (0 until perLong).forEach { _ -> dataList.add(0) }
                            } else {
                                (0 until size).forEach { index2 ->
                                    dataList.add(menus2!!.getDoubleValue(index2))
                                }
                                if (size < perLong) break  //数据不完整，则禁止后续显示
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The chart is stored even after a parse exception, holding whatever values
                    // were collected before it.
                    chartData["data"] = dataList
                    it.put("trendData", chartData)
                }
            }
        } catch (e: Exception) {
        }
        return true
    }
}

/*
 * Fetches team trend data for the given match ids and stores a built trendData object on each
 * matching mainMap entry. The object holds minColumns, middle and a flat "data" array of values
 * built from the string-encoded teamTrend segments.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class TrendNetWork(
    private val match: FragmentCollectFootballMatch,
    private val matchIds: JsonArray
) : suspend (CoroutineScope) -> Boolean {
    /** 联网请求 */
    override suspend operator fun invoke(scope: CoroutineScope): Boolean {
        val jsParams = MainActivity.createCommonForNet(match.activity, "getMatchTeamTrendByMatchIds")
        jsParams["matchIdList"] = matchIds
        try {
            val str = jsParams.toJSONString()
            val request = HttpRequest("https://api.matchfeed.example/league/data", null, null, null, str, null, 0)
            val js = JsonParser.parseObject(HttpClient(request).execute().body!!.string())
            val data = js.getJSONObject("data")
            val trendMap = data.getJSONObject("trendMap")
            for (key in trendMap.keys) {
                val t = match.mainMap[key]
                if (t != null) {
                    val trendData = JsonObject()
                    val trendValues = JsonArray()
                    try {
                        val value = trendMap.getJSONObject(key)
                        val perLong = value.getIntValue("perLong")
                        val eachCount = value.getIntValue("eachCount")
                        // Example: perLong 5 and eachCount 3 give minColumns 15.
                        val minColumns = perLong * eachCount
                        trendData.put("minColumns", minColumns)
                        // Reading eachCount as a long makes the product long. Integer division
                        // then rounds down: 3 * 5 / 2 gives 7.
                        val middle = value.getLongValue("eachCount") * perLong / 2
                        trendData.put("middle", middle)
                        val traHg = value.getJSONArray("teamTrend")
                        for (i in 0 until traHg.size) {
                            // Each teamTrend element is a JSON array kept as a string, so it is
                            // parsed separately. An unparsable element throws into the inner
                            // catch.
                            val curHg = JsonParser.parseArray(traHg.getString(i))
                            val curSize = curHg?.size ?: 0
                            // Example with perLong 3 and segments "[1,2,3]", "[]", "[4]",
                            // "[5,6,7]": the result is 1,2,3,0,0,0,4. The short "[4]" segment
                            // stops the loop, so the last segment is never read.
                            if (curSize == 0 && i < traHg.size - 1) {
                                // an empty segment before the last one is padded with zeros
                                for (j in 0 until perLong) trendValues.add(0)
                            } else {
                                for (j in 0 until curSize) trendValues.add(curHg!!.getDoubleValue(j))
                                // A last segment that is empty also ends the loop here without
                                // padding.
                                if (curSize < perLong) break
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    trendData.put("data", trendValues)
                    t.put("trendData", trendData)
                }
            }
        } catch (_: Exception) {
        }
        return true
    }
}

/*
 * Requests team trends for the given match ids and stores a trendData object on each known match,
 * holding minColumns, middle and a flat data series built from the teamTrend segments. A failure
 * inside one match keeps whatever was added so far, and outer failures are swallowed, so the
 * result is always true.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class LoadTrendDataCoroutine(
	private val page: FragmentMainFootballPage,
	private val matchIdList: JsonArray
) : suspend (CoroutineScope) -> Boolean {
	override suspend fun invoke(scope: CoroutineScope): Boolean {
		val requestJson = MainActivity.createCommonForNet(page.activity, "getMatchTeamTrendByMatchIds")
		requestJson.put("matchIdList", matchIdList)
		try {
			val request = HttpRequest(
				"https://api.matchdata.example/league/data",
				null,
				null,
				null,
				requestJson.toJSONString(),
				null,
				0
			)
			val body = HttpClient(request).execute().body!!
			val trendMap = JsonParser.parseObject(body.string()).getJSONObject("data").getJSONObject("trendMap")

			for (key in trendMap.keys) {
				val match = page.mainMap[key]
				if (match != null) {
					val trendData = JsonObject()
					val trendArray = JsonArray()

					try {
						val trendItem = trendMap.getJSONObject(key)
						val perLong = trendItem.getIntValue("perLong")
						// Example: perLong 5 and eachCount 3 give minColumns 15 and middle 15 / 2
						// = 7, using integer division.
						trendData.put("minColumns", trendItem.getIntValue("eachCount") * perLong)
						trendData.put("middle", perLong * trendItem.getLongValue("eachCount") / 2)

						val teamTrend = trendItem.getJSONArray("teamTrend")
						val size = teamTrend.size
						for (i in 0 until size) {
							val values = JsonParser.parseArray(teamTrend.getString(i))
							val count = values?.size ?: 0
							// Empty segments before the last one are padded with zeros
							if (count == 0 && i < teamTrend.size - 1) {
								for (j in 0 until perLong) {
									trendArray.add(0)
								}
							} else {
								for (j in 0 until count) {
									trendArray.add(values!!.getDoubleValue(j))
								}
								// A short segment ends the series. With perLong 3 and segments
								// [1,2,3], [], [4], data becomes 1,2,3,0,0,0,4; an empty last
								// segment adds nothing.
								if (count < perLong) {
									break
								}
							}
						}
					} catch (e: Exception) {
						e.printStackTrace()
					}

					trendData.put("data", trendArray)
					match.put("trendData", trendData)
				}
			}
		} catch (e: Exception) {
		}
		return true
	}
}

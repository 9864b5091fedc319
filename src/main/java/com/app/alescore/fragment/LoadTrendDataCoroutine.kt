package com.app.alescore.fragment

import com.app.alescore.MainActivity
import unnamed.CoroutineScope
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonArray
import unnamed.JsonObject
import unnamed.JsonParser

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
				requestJson.toJsonString(),
				null,
				0
			)
			val body = HttpClient(request).execute().body!!
			val trendMap = JsonParser.parseObject(body.string()).getJsonObject("data").getJsonObject("trendMap")

			for (key in trendMap.keys) {
				val match = page.mainMap[key]
				if (match != null) {
					val trendData = JsonObject()
					val trendArray = JsonArray()

					try {
						val trendItem = trendMap.getJsonObject(key)
						val perLong = trendItem.getIntValue("perLong")
						trendData.put("minColumns", trendItem.getIntValue("eachCount") * perLong)
						trendData.put("middle", perLong * trendItem.getLongValue("eachCount") / 2)

						val teamTrend = trendItem.getJsonArray("teamTrend")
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

package com.app.alescore.fragment

import com.app.alescore.MainActivity
import unnamed.CoroutineScope
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonArray
import unnamed.JsonParser

class LoadEventDataCoroutine(
	private val page: FragmentMainFootballPage,
	private val matchIdList: JsonArray
) : suspend (CoroutineScope) -> Boolean {
	override suspend fun invoke(scope: CoroutineScope): Boolean {
		val requestJson = MainActivity.createCommonForNet(page.activity, "getMatchLiveTextMainEventApi")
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
			val eventMap = JsonParser.parseObject(body.string()).getJsonObject("data").getJsonObject("eventMap")

			for (key in eventMap.keys) {
				val match = page.mainMap[key]
				if (match != null) {
					match.put("eventList", eventMap.getJsonArray(key))
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
		return true
	}
}

/*
 * Posts the given match ids to the live-text event endpoint and stores each returned event list as
 * eventList on the matching entry of the page's map. Keys not found in the map are ignored.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSON as JsonParser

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
				requestJson.toJSONString(),
				null,
				0
			)
			val body = HttpClient(request).execute().body!!
			val eventMap = JsonParser.parseObject(body.string()).getJSONObject("data").getJSONObject("eventMap")

			for (key in eventMap.keys) {
				val match = page.mainMap[key]
				if (match != null) {
					match.put("eventList", eventMap.getJSONArray(key))
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
		// Returns true even when the request or parsing failed, because exceptions are only
		// printed, so callers cannot tell success from failure.
		return true
	}
}

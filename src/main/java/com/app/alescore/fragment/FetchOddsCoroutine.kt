/*
 * Fetches changed odds from the match-data endpoint and copies them into the page's match map,
 * keeping each previous value under a matching Last key. The client is placed in the shared
 * reference before it executes, so a cancellation handler holding the same reference can abort the
 * request in flight. Returns true only when at least one odds item matched a match already in the
 * map.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class FetchOddsCoroutine(
	private val page: FragmentMainFootballPage,
	private val clientRef: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> Boolean {
	override suspend fun invoke(scope: CoroutineScope): Boolean {
		val requestJson = MainActivity.createCommonForNet(page.activity, "getMatchChangeOdds")
		// The id list is sent as null rather than filled from the page's matches.
		requestJson.put("matchIdList", null)
		try {
			val params = mutableMapOf<String, String>()
			params["logRequest"] = "false"
			params["logHeader"] = "false"
			params["logResponse"] = "false"
			val request = HttpRequest(
				"https://api.matchdata.example/league/data",
				null,
				null,
				params,
				requestJson.toJSONString(),
				null,
				0
			)
			val client = HttpClient(request)
			client.readTimeout = 6_000L
			client.connectTimeout = 6_000L
			// Set before execute so a handler reading clientRef can cancel this call; a cancelled
			// or failed call ends in the catch and returns false.
			clientRef.set(client)
			val body = clientRef.get()!!.execute().body!!
			val data = JsonParser.parseObject(body.string()).getJSONObject("data") ?: return false
			val oddsList = data.getJSONArray("oddsList") ?: return false
			if (!AppUiUtils.isListNotEmpty(oddsList)) {
				return false
			}

			val size = oddsList.size
			var need = false
			for (i in 0 until size) {
				val item: JsonObject = oddsList.getJSONObject(i)
				val matchId = item.getLongValue("matchId")
				val target = page.mainMap[matchId.toString()]
				if (target != null) {
					target.put("bigsmallLast", target.getString("bigsmall"))
					target.put("bigsmall", item.getString("bigsmall"))
					target.put("oddsAsiaLast", target.getString("oddsAsia"))
					target.put("oddsAsia", item.getString("oddsAsia"))
					target.put("oddsEuropeLast", target.getString("oddsEurope"))
					target.put("oddsEurope", item.getString("oddsEurope"))
					need = true
				}
			}
			return need
		} catch (e: Exception) {
			e.printStackTrace()
			CoroutineUtils.log("数据源改变，放弃本次刷新!!!!!!!!!!!!!!!!!")
		}
		return false
	}
}

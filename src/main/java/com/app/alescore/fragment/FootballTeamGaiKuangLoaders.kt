package com.app.alescore.fragment

import com.app.alescore.MainActivity
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

// The loaders of the football team overview (FragmentFootballTeamGaiKuang), each run on the IO
// dispatcher. Like the basketball team's fetchers they give null when the request fails.

private fun teamRequest(fragment: FragmentFootballTeamGaiKuang, apiName: String, fill: (JsonObject) -> Unit): JsonObject? {
    val params = MainActivity.createCommonForNet(fragment.activity, apiName)
    params.put("teamId", fragment.info?.getLongValue("id"))
    fill(params)
    return try {
        val request = HttpRequest("https://api.matchfeed.example/league/data", null, null, null, params.toJSONString(), null, 0)
        JsonParser.parseObject(HttpClient(request).execute().body!!.string()).getJSONObject("data")
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/** The team's last five results. */
fun TeamNearExploitsLoader(fragment: FragmentFootballTeamGaiKuang): JsonArray? =
    teamRequest(fragment, "getTeamNearStatus") { it.put("number", 5) }?.getJSONArray("listHome")

/** The team's next three matches, each marked with its local collect state. */
fun TeamFutureMatchLoader(fragment: FragmentFootballTeamGaiKuang): JsonArray? {
    val list = teamRequest(fragment, "getFutureMatchs") {
        it.put("homeTeamId", fragment.info?.getLongValue("id"))
        it.put("number", 3)
    }?.getJSONArray("homeVoList") ?: return null
    for (index in 0 until list.size) {
        val item = list.getJSONObject(index)
        item.put("collected", if (CollectManager.isCollected(1, item.getLongValue("matchId"))) 1 else 0)
    }
    return list
}

/** Arrivals (zr, toNumber) and departures (zc, fromNumber): the first three of each and their totals. */
fun TeamTransferRecordLoader(fragment: FragmentFootballTeamGaiKuang): JsonObject? {
    val result = JsonObject()
    for ((type, list, number) in listOf(Triple(1, "zr", "toNumber"), Triple(2, "zc", "fromNumber"))) {
        val data = teamRequest(fragment, "getTeamTransferRecord") {
            it.put("recordType", type)
            it.put("pageNo", 1)
            it.put("pageSize", 3)
        } ?: return null
        result[list] = data.getJSONArray("list")
        result[number] = data.getIntValue("totalCount")
    }
    return result
}

/** The team's honours. The overview has no list of them to ask for, so it stays empty. */
fun TeamQdryListLoader(): JsonArray = JsonArray()

/** The team's five most valuable players. */
fun TeamValueRankingLoader(fragment: FragmentFootballTeamGaiKuang): JsonArray? {
    val players = teamRequest(fragment, "getTeamLineup") {}?.getJSONArray("lineupList") ?: return null
    val sorted = players.toJavaList(JsonObject::class.java).sortedByDescending { it.getDoubleValue("marketValue") }
    return JsonArray(sorted.take(5))
}

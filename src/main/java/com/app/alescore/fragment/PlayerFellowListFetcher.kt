/*
 * Fetches the player list for the fragment's team as a suspendable function for coroutine use. It
 * sends the getBKPlayerFellowList action with the team id as a posted JSON string, reads data.list
 * from the reply, and copies at most its first five entries into a new array. Network, parse and
 * missing-body errors are printed and give null, as does an absent data or list field.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSON as JsonParser

class PlayerFellowListFetcher(
    private val fragment: FragmentBKTeamGaiKuang
) : suspend (CoroutineScope) -> JsonArray? {
    override suspend fun invoke(scope: CoroutineScope): JsonArray? {
        val params = MainActivity.createCommonForNet(
            fragment.activity,
            "getBKPlayerFellowList"
        )
        val teamInfo = fragment.info
        params.put("teamId", teamInfo?.getLongValue("id"))
        try {
            val url = "https://api.matchfeed.example/league/data"
            val serial = params.toJSONString()
            val request = HttpRequest(url, null, null, null, serial, null, 0)
            val client = HttpClient(request)
            // A null body throws and is caught below, so the caller gets null.
            val response = client.execute().body!!
            val body = response.string()
            val main = JsonParser.parseObject(body).getJSONObject("data")
            if (main != null) {
                val playerList = main.getJSONArray("list")
                if (playerList != null) {
                    // Only the first five players are kept
                    val result = JsonArray()
                    // With eight players the count is 5, and with three it stays 3. An empty list
                    // returns an empty array, not null.
                    val count = playerList.size.coerceAtMost(5)
                    for (index in 0 until count) {
                        val item = playerList.getJSONObject(index)
                        result.add(item)
                    }
                    return result
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}

/*
 * Fetches the popular basketball team list with a blocking POST. It tags each team with its
 * collected state and a row type, then puts a header row first. It returns null when data.teamList
 * is absent or any step throws.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import com.supascore.app.R
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

suspend fun loadBasketballTeamList(fragment: FragmentDataBasketball):JsonArray? {
    var qg = MainActivity.createCommonForNet(fragment.activity, "getBkHotTeamList")
    try{
        var ce = HttpClient(HttpRequest("https://api.sportsdata.example/league/data",
            null, null, null, qg.toJSONString(), null, 0)).execute()
        // A null body makes the !! throw, which the catch below turns into a null result.
        var teamQG = JsonParser.parseObject(ce.body!!.string())
        var teamList = teamQG?.getJSONObject("data")?.getJSONArray("teamList")
        if (teamList != null) {
            // For an empty list len is -1, and 0..-1 runs zero times, so the result holds only the
            // header.
            var len = teamList.size - 1
            for (i in 0..len) {
                var teamQG = teamList.getJSONObject(i)
                // 6 is the collect type used for basketball teams
                teamQG.put("collected", if (CollectManager.isCollected(6,
                    teamQG.getLongValue("id"))) 1 else 0)
                // Team rows get item type 2 and the header gets 1, so a list adapter can tell them
                // apart.
                teamQG.put("itemType", 2)
            }
            var header = JsonObject()
            header.put("itemType", 1)
            header.put("name", fragment.getStringSafe(R.string.popular_team).uppercase())
            // The header goes in after the loop, so it never gets team fields; three teams give
            // four entries.
            teamList.add(0, header)
            return teamList
        }
    }catch (e:Exception ){
        e.printStackTrace()
    }
    return null
}

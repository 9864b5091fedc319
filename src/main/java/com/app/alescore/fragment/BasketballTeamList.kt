package com.app.alescore.fragment

import com.app.alescore.MainActivity
import com.supascore.app.R
import unnamed.CollectManager
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonArray
import unnamed.JsonObject
import unnamed.JsonParser

suspend fun loadBasketballTeamList(fragment: FragmentDataBasketball):JsonArray? {
    var qg = MainActivity.createCommonForNet(fragment.activity, "getBkHotTeamList")
    try{
        var ce = HttpClient(HttpRequest("https://api.sportsdata.example/league/data",
            null, null, null, qg.toJsonString(), null, 0)).execute()
        var teamQG = JsonParser.parse(ce.body!!.string())
        var teamList = teamQG?.getJsonObject("data")?.getJsonArray("teamList")
        if (teamList != null) {
            var len = teamList.size - 1
            for (i in 0..len) {
                var teamQG = teamList.getJsonObject(i)
                // 6 is the collect type used for basketball teams
                teamQG.put("collected", if (CollectManager.isCollected(6,
                    teamQG.getLongValue("id"))) 1 else 0)
                teamQG.put("itemType", 2)
            }
            var header = JsonObject()
            header.put("itemType", 1)
            header.put("name", fragment.getStringSafe(R.string.popular_team).uppercase())
            teamList.add(0, header)
            return teamList
        }
    }catch (e:Exception ){
        e.printStackTrace()
    }
    return null
}

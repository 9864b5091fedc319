package com.app.alescore.fragment

import com.app.alescore.MainActivity
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonObject
import unnamed.JsonParser

suspend fun loadTeamTopRanking(football: FragmentDataFootball): JsonObject? {
    var qg = MainActivity.createCommonForNet(
        football.activity, "getTeamTopRanking"
    )
    var teamQG: JsonObject? = null
    try{
        val ce = HttpClient(HttpRequest("https://api.sportsdata.example/league/data",
            null, null, null, qg.toJsonString(), null, 0)).execute()
        teamQG = JsonParser.parse(ce.body?.string())
    }catch (e:Exception) {
        e.printStackTrace()
    }
    return teamQG
}

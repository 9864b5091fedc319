package com.app.alescore.fragment

import com.app.alescore.MainActivity
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonObject
import unnamed.JsonParser
import java.util.concurrent.atomic.AtomicReference

suspend fun loadLeagueAreaList(football: FragmentDataFootball,request: AtomicReference<HttpClient?>): JsonObject? {
    var qg = MainActivity.createCommonForNet(
        football.activity, "getLeagueAreaList"
    )
    request.set(HttpClient(HttpRequest("https://api.sportsdata.example/league/data",
        null, null, null, qg.toJsonString(), null, 0)))
    var teamQG: JsonObject? = null
    try{
        teamQG = JsonParser.parse(request.get()!!.execute().body!!.string())
    }catch (e:Exception) {
        e.printStackTrace()
    }
    return teamQG
}

/*
 * Loads the league area list over a blocking POST and returns the parsed response, or null on any
 * failure. The request is stored in the shared AtomicReference first, so FootballCancelHandler can
 * cancel it while it runs.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import java.util.concurrent.atomic.AtomicReference

suspend fun loadLeagueAreaList(football: FragmentDataFootball,request: AtomicReference<HttpClient?>): JsonObject? {
    var qg = MainActivity.createCommonForNet(
        football.activity, "getLeagueAreaList"
    )
    // It is set before execute, so the reference already holds the live call during the blocking
    // wait.
    request.set(HttpClient(HttpRequest("https://api.sportsdata.example/league/data",
        null, null, null, qg.toJSONString(), null, 0)))
    var teamQG: JsonObject? = null
    try{
        // A cancelled call, a null body or bad JSON all end in the catch, leaving the result null.
        teamQG = JsonParser.parseObject(request.get()!!.execute().body!!.string())
    }catch (e:Exception) {
        e.printStackTrace()
    }
    return teamQG
}

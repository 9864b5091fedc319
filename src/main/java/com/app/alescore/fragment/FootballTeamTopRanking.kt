/*
 * Requests team top rankings with a blocking POST and returns the whole parsed response. It
 * returns null if sending, reading or parsing throws.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

suspend fun loadTeamTopRanking(football: FragmentDataFootball): JsonObject? {
    var qg = MainActivity.createCommonForNet(
        football.activity, "getTeamTopRanking"
    )
    var teamQG: JsonObject? = null
    try{
        val ce = HttpClient(HttpRequest("https://api.sportsdata.example/league/data",
            null, null, null, qg.toJSONString(), null, 0)).execute()
        // The full object is returned, so callers must read the nested fields themselves.
        teamQG = JsonParser.parseObject(ce.body?.string())
    }catch (e:Exception) {
        e.printStackTrace()
    }
    return teamQG
}

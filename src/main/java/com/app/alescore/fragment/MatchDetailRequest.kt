/*
 * Suspend function object that posts a getMatchDetailsById request for one match id and returns
 * the parsed JSON reply, or null on failure.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

internal class MatchDetailRequest(private val edit: FragmentFangAnEdit, private val matchId: Long) : suspend (CoroutineScope) -> JsonObject? {

    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val params = MainActivity.Companion.createCommonForNet(edit.activity, "getMatchDetailsById")
        params.put("matchId", matchId)
        return try {
            // A null response body makes the !! throw, and the catch below turns that into null,
            // as it does for network and parse errors.
            JsonParser.parseObject(HttpClient(HttpRequest("https://api.sportsdata.example/league/data", null, null, null, params.toJSONString(), null, 0)).execute().body!!.string())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

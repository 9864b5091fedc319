/*
 * Suspend function object that fetches one match's details. It builds the common request for
 * getMatchDetailsById, adds the match id, posts the request as a JSON string and returns the
 * parsed reply object.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class MatchDetailNet(
    private val edit: FragmentYuCeEdit, private val matchId: Long
) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val json = MainActivity.createCommonForNet(edit.activity, "getMatchDetailsById")
        json.put("matchId", matchId)
        return try {
            val request = HttpRequest(
                "https://api.sportsdata.example/league/data", null, null, null, json.toJSONString(), null, 0
            )
            val connection = HttpClient(request).execute()
            // A null body throws inside the try. That case, like any network or parse failure,
            // ends in a printed stack trace and a null result.
            JsonParser.parseObject(connection.body!!.string())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

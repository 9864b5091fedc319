/*
 * Fetches the details of the activity's current match and also asks for its win/lose record. It
 * returns the parsed response object. The request runs inside the suspend call, and any failure,
 * including a null body, is printed and returns null.
 */
package com.app.alescore

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

class MatchDetailsLoader(private val fbActivity: FBMatchInfoActivity) : suspend (CoroutineScope) -> JSONObject? {
    override suspend fun invoke(scope: CoroutineScope): JSONObject? {
        val params = MainActivity.Companion.createCommonForNet(fbActivity.activity, "getMatchDetailsById")
        params.put("matchId", fbActivity.getMatchId())
        params.put("winLoseRecord", true)
        return try {
            val httpRequest = HttpRequest(
                "https://api.matchdata.example/league/data",
                null,
                null,
                null,
                params.toJSONString(),
                null,
                0
            )
            val httpResponse = HttpClient(httpRequest).execute()
            val httpEntity = httpResponse.body!!
            // The whole response object is returned as parsed, with no check of its data field.
            JSON.parseObject(httpEntity.string())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

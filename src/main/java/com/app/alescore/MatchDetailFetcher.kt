/*
 * Requests getBkMatchDetail for activity.matchId with winLoseRecord set to true. It returns the
 * whole parsed response root without checking any fields. Any exception during the call or the
 * parse is printed and gives null.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class MatchDetailFetcher(private val activity: BKMatchInfoActivity) : suspend (CoroutineScope) -> JsonObject? {

    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val params = MainActivity.createCommonForNet(activity.activity, "getBkMatchDetail")
        params["matchId"] = activity.matchId
        params["winLoseRecord"] = true
        try {
            val response = HttpClient(
                HttpRequest("https://api.matchfeed.example/league/data", null, null, null, params.toJSONString(), null, 0)
            ).execute()
            // This returns the full envelope, not just its data, so callers must pull out and
            // check the inner fields themselves.
            return JsonParser.parseObject(response.body!!.string())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}

/*
 * Refreshes the live score of the current match in place. It posts getBkMatchListLiveScore for a
 * one-element list holding activity.matchId and reads data.matchIdLiveMap. It copies status,
 * statusDesc, score, extraScore and remainTime from the entry whose key equals info's matchId into
 * activity.info. It returns true only when that entry is found.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSON as JsonParser

/**
 * 获取比分实况
 */
class LiveScoreFetcher(private val activity: BKMatchInfoActivity) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val params = MainActivity.createCommonForNet(activity.activity, "getBkMatchListLiveScore")
        val jsonArray = JsonArray()
        jsonArray.add(activity.matchId)
        params["matchIdList"] = jsonArray
        try {
            val headers = mutableMapOf<String, String>()
            // These three headers are sent with the string value "false".
            headers["logHeader"] = "false"
            headers["logRequest"] = "false"
            headers["logResponse"] = "false"
            val response = HttpClient(
                HttpRequest("https://api.matchfeed.example/league/data", null, null, headers, params.toJSONString(), null, 0)
            ).execute()
            val root = JsonParser.parseObject(response.body!!.string())
            // If data or matchIdLiveMap is missing, this throws, and the catch returns false.
            val result = root.getJSONObject("data").getJSONObject("matchIdLiveMap")
            // The info check comes after the request, so a null info still costs a network call
            // before returning false.
            val info = activity.info ?: return false
            // Keys are compared as strings, so a numeric matchId of 123 matches the key "123".
            val matchId = info.getString("matchId")
            var isSuccess = false
            for (key in result.keys) {
                if (key == matchId) {
                    val liveInfo = result.getJSONObject(key)
                    // These writes change the shared info object, so any holder of activity.info
                    // sees the new values.
                    info["status"] = liveInfo.getIntValue("status")
                    info["statusDesc"] = liveInfo.getString("statusDesc")
                    info["score"] = liveInfo.getJSONArray("score")
                    info["extraScore"] = liveInfo.getJSONArray("extraScore")
                    info["remainTime"] = liveInfo.getString("remainTime")
                    isSuccess = true
                    break
                }
            }
            return isSuccess
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}

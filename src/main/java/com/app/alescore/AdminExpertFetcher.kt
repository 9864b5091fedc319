/*
 * Posts a getAdminExpertInfo request built from MainActivity's common parameters and returns the
 * whole parsed JSON reply, or null on any failure. The work runs in the caller's coroutine
 * context, because invoke never switches dispatcher.
 */
package com.app.alescore

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

class AdminExpertFetcher(
    private val mainActivity: MainActivity
) : suspend (CoroutineScope) -> JSONObject? {

    override suspend fun invoke(scope: CoroutineScope): JSONObject? {
        val activity = mainActivity.activity
        val params =
            MainActivity.createCommonForNet(activity, "getAdminExpertInfo")
        var query: JSONObject?
        try {
            val data = params.toJSONString()
            val httpResponse = HttpClient(
                HttpRequest(
                    "https://api.matchfeed.example/league/data",
                    null,
                    null,
                    null,
                    data,
                    null,
                    0
                )
            ).execute()
            // A missing body throws here, and the catch below turns that into a null result, the
            // same as any network or parse error.
            val res = httpResponse.body!!
            val json = res.string()
            query = JSON.parseObject(json)

        } catch (e: Exception) {
            e.printStackTrace()
            query = null
        }

        return query
    }
}

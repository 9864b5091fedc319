/*
 * Posts a search request with searchType 3 to the league data endpoint and returns the parsed JSON
 * response, marking every entry of its "3" search array as collected or not. The HTTP call is put
 * into the shared reference before it executes, so a cancellation handler holding the same
 * reference can stop it. Any exception makes the function return null.
 */
package com.app.alescore.team

import com.app.alescore.MainActivity
import com.app.alescore.SearchFBTeamActivity
import java.net.URLEncoder
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicReference
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

suspend fun SearchFBTeamActivity.SearchDataCoroutine(
    name: String,
    ref: AtomicReference<HttpClient?>
): JsonObject? {
    val requestMap = MainActivity.createCommonForNet(activity, "searchLiveData")
    requestMap.put("name", name)
    requestMap.put("sportType", 1)
    requestMap.put("searchType", 3)
    return try {
        // The URL-encoded name is sent again as a searchContent header, and that header is copied
        // back from the request into the returned object.
        ref.set(HttpClient(HttpRequest("https://api.matchfeed.example/league/data",
            null, null,
            LinkedHashMap<String, String>().also {
                it["searchContent"] = URLEncoder.encode(requestMap.getString("name"))
            },
            requestMap.toJSONString(), null, 0)))
        // The call blocks the current thread until the response arrives.
        val httpResponse = ref.get()!!.execute()
        JsonParser.parseObject(httpResponse.body!!.string()).apply {
            // Flag every found team that is already in the user's collection
            getJSONObject("data")?.getJSONObject("searchData")?.getJSONArray("3")?.also { items ->
                for (i in 0 until items.size) {
                    items.getJSONObject(i).apply {
                        // Collected status is checked with kind 5 and the entry's id, then stored
                        // as 1 or 0.
                        put("collected", if (CollectManager.isCollected(5, getLong("id"))) 1 else 0)
                    }
                }
            }
            put("searchContent", httpResponse.request.header("searchContent"))
        }
    } catch (e: Exception) {
        // Null body, bad JSON and network errors all return null.
        e.printStackTrace()
        null
    }

}

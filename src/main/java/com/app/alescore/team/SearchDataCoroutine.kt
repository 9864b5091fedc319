package com.app.alescore.team

import com.app.alescore.MainActivity
import com.app.alescore.SearchFBTeamActivity
import java.net.URLEncoder
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicReference
import unnamed.CollectManager
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonObject
import unnamed.JsonParser

suspend fun SearchFBTeamActivity.SearchDataCoroutine(
    name: String,
    ref: AtomicReference<HttpClient?>
): JsonObject? {
    val requestMap = MainActivity.createCommonForNet(activity, "searchLiveData")
    requestMap.put("name", name)
    requestMap.put("sportType", 1)
    requestMap.put("searchType", 3)
    return try {
        ref.set(HttpClient(HttpRequest("https://api.matchfeed.example/league/data",
            null, null,
            LinkedHashMap<String, String>().also {
                it["searchContent"] = URLEncoder.encode(requestMap.getString("name"))
            },
            requestMap.toJsonString(), null, 0)))
        val httpResponse = ref.get()!!.execute()
        JsonParser.parseObject(httpResponse.body!!.string()).apply {
            // Flag every found team that is already in the user's collection
            getJsonObject("data")?.getJsonObject("searchData")?.getJsonArray("3")?.also { items ->
                for (i in 0 until items.size()) {
                    items.getJsonObject(i).apply {
                        put("collected", if (CollectManager.isCollected(5, getLong("id"))) 1 else 0)
                    }
                }
            }
            put("searchContent", httpResponse.request.header("searchContent"))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

}

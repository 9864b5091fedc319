/*
 * Builds a search request for SearchBKPlayerActivity with sportType 2 and searchType 4 and posts
 * it. It then marks each entry under data.searchData."4" with a 0 or 1 collected flag. The
 * HttpClient goes into the caller-supplied AtomicReference before it runs, so a cancel handler
 * holding that reference can stop it.
 */
package com.app.alescore

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

// Sends the search request and flags every returned entry as collected or not.
internal class SearchRequestLoader(
    private val host: SearchBKPlayerActivity,
    private val name: String,
    private val ref: AtomicReference<HttpClient?>
) : suspend (CoroutineScope) -> JSONObject? {
    override suspend fun invoke(p1: CoroutineScope): JSONObject? {
        val commonParams = MainActivity.createCommonForNet(host.activity, "searchLiveData")
        commonParams["name"] = name
        commonParams["sportType"] = 2
        commonParams["searchType"] = 4
        return try {
            // Only the header carries the URL-encoded name, and the body keeps the name as given.
            val encoded = URLEncoder.encode(commonParams.getString("name"))
            val headers = LinkedHashMap<String, String>()
            headers["searchContent"] = encoded
            val requestBody = commonParams.toJSONString()
            // A new client replaces any earlier one in the reference each time invoke runs.
            ref.set(
                HttpClient(
                    HttpRequest(
                        "https://api.statsfeed.example/league/data",
                        null,
                        null,
                        headers,
                        requestBody,
                        null,
                        0
                    )
                )
            )
            val execute = ref.get()!!.execute()
            val body = execute.body!!
            val rootResponse = JSON.parseObject(body.string())
            // Array "4" matches searchType 4. If it is absent, the loop is skipped and the
            // response is returned without collected flags.
            val list = rootResponse.getJSONObject("data")?.getJSONObject("searchData")?.getJSONArray("4")
            if (list != null) {
                for (i in 0 until list.size) {
                    val item = list.getJSONObject(i)
                    // isCollected(8, id) true gives collected = 1, otherwise 0.
                    item["collected"] = if (CollectManager.isCollected(8, item.getLong("id"))) 1 else 0
                }
            }
            // searchContent is taken from the response headers, not from the request, and is null
            // if the response lacks it.
            rootResponse["searchContent"] = execute.headers.get("searchContent")
            rootResponse
        } catch (e: Exception) {
            // Network, null-body and parse failures all end here and yield null.
            e.printStackTrace()
            null
        }
    }
}

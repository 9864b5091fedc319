/*
 * Gathers helpers for one search screen: a row-type mapper, a sportType filter, a loader that
 * calls SearchBKTeamActivity.getAllNet, and a search request with its cancel hook.
 * SearchRequestLoader and SearchCancelHandler share one AtomicReference. The loader stores its
 * HttpClient there before executing it, and the handler cancels whatever client is stored once its
 * Deferred is cancelled.
 */
package com.app.alescore

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.util.MultiTypeDelegate
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

// Helpers used by the basketball team search screen.
object SearchBKTeamActivityResolvers {

    /**
     * getIntValue gives 0 for a missing itemType, so such rows fall into view type 0.
     */
    class ItemTypeResolver : MultiTypeDelegate<JSONObject>() {
        override fun getItemType(t: JSONObject): Int {
            return t.getIntValue("itemType")
        }
    }

    /**
     * A row with sportType 1, or with no sportType (read as 0), returns true and is kept. Only a
     * value of 2 returns false, and an argument that is not a JSONObject throws at the cast.
     */
    internal object SportTypeFilter : (Any?) -> Boolean {
        override fun invoke(p1: Any?): Boolean {
            return (p1 as JSONObject).getIntValue("sportType") != 2
        }
    }

    internal class LeagueNetLoader(private val activity: SearchBKTeamActivity) :
        suspend (CoroutineScope) -> Any? {
        override suspend fun invoke(p1: CoroutineScope): Any? {
            return activity.getAllNet()
        }
    }

    // Cancels the running HTTP call once the search job has been cancelled.
    internal class SearchCancelHandler(
        private val deferred: Deferred<JSONObject?>,
        private val ref: AtomicReference<HttpClient?>
    ) :
        (Throwable?) -> Unit {
        /**
         * The Throwable argument is ignored; only the Deferred's own cancelled state decides. If
         * no client has been stored yet, the call does nothing.
         */
        override fun invoke(p1: Throwable?) {
            if (deferred.isCancelled) {
                ref.get()?.cancel()
            }
        }
    }

    // Sends the search request and flags every returned entry as collected or not.
    internal class SearchRequestLoader(
        private val host: SearchBKTeamActivity,
        private val name: String,
        private val ref: AtomicReference<HttpClient?>
    ) : suspend (CoroutineScope) -> JSONObject? {
        override suspend fun invoke(p1: CoroutineScope): JSONObject? {
            val commonParams = MainActivity.createCommonForNet(host.activity, "searchLiveData")
            commonParams["name"] = name
            // This file's loader sends sportType 2 and searchType 3, and searchType picks the
            // response key read below.
            commonParams["sportType"] = 2
            commonParams["searchType"] = 3
            return try {
                val encoded = URLEncoder.encode(commonParams.getString("name"))
                val headers = LinkedHashMap<String, String>()
                headers["searchContent"] = encoded
                val requestBody = commonParams.toJSONString()
                // The client is stored before execute so that the cancel handler can reach it
                // through the same reference while the request is in flight.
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
                // Walks data, then searchData, then array "3". If any level is missing, the list
                // is null and the response comes back unflagged.
                val list = rootResponse.getJSONObject("data")?.getJSONObject("searchData")?.getJSONArray("3")
                if (list != null) {
                    for (i in 0 until list.size) {
                        val item = list.getJSONObject(i)
                        // Stores 1 or 0 instead of a boolean, for example 1 when isCollected(6,
                        // id) is true.
                        item["collected"] = if (CollectManager.isCollected(6, item.getLong("id"))) 1 else 0
                    }
                }
                rootResponse["searchContent"] = execute.headers.get("searchContent")
                rootResponse
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}

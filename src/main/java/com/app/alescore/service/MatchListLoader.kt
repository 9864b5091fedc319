/*
 * Runs as a suspend function that takes a coroutine scope: it starts two concurrent IO requests,
 * one for the fbIds and one for the bkIds, each posting a JSON body built by
 * MainActivity.createCommonForNet with the given match IDs. Each returned matchList has a
 * sportType written into every entry, 0 for fb and 1 for bk. After both requests finish, it
 * switches to the main dispatcher and passes each match to FloatService.showMatchView. An empty ID
 * array or a failed request yields null and skips only that list.
 */
package com.app.alescore.service

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSON as JsonParser

class MatchListLoader(
    private val fbIds: JsonArray,
    private val service: FloatService,
    private val bkIds: JsonArray
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Launch requests in parallel
        val fbDeferred = scope.async(Dispatchers.IO) {
            // An empty ID array skips the network call entirely, so this list contributes no
            // views.
            if (fbIds.isEmpty()) return@async null
            val params = MainActivity.createCommonForNet(service, "getMatchListByDate")
            params.put("pageNo", 1)
            // Page 1 with a pageSize of Int.MAX_VALUE asks for every match in a single response.
            params.put("pageSize", Int.MAX_VALUE)
            params.put("filter", 0)
            params.put("dataType", 4)
            // Date, country and league filters are sent as explicit nulls, leaving matchIdList as
            // the only selector set.
            params.put("date", null)
            params.put("countryIdList", null)
            params.put("leagueIdList", null)
            params.put("matchIdList", fbIds)

            try {
                val postData = params.toJSONString()
                val httpReq = HttpRequest("https://api.sportsfeed.example/league/data", null, null, null, postData, null, 0)
                val client = HttpClient(httpReq)
                val future = client.execute()
                // A missing body throws here and, like any network or parse error, is caught
                // below, so this deferred returns null.
                val response = future.body!!
                val json = JsonParser.parseObject(response.string())
                // If data or matchList is missing at any level, control falls through to the null
                // result rather than an empty list.
                if (json != null) {
                    val dataObj = json.getJSONObject("data")
                    if (dataObj != null) {
                        val fbMatchList = dataObj.getJSONArray("matchList")
                        if (fbMatchList != null) {
                            for (i in 0 until fbMatchList.size) {
                                val m = fbMatchList.getJSONObject(i)!!
                                // Tags each entry with sportType 0, the same type value later
                                // passed to showMatchView for this list.
                                m.put("sportType", 0)
                            }
                            return@async fbMatchList
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            null
        }

        val bkDeferred = scope.async(Dispatchers.IO) {
            // Mirrors the fb request but uses the getBkMatchListByDate method and tags its entries
            // with sportType 1.
            if (bkIds.isEmpty()) return@async null
            val params = MainActivity.createCommonForNet(service, "getBkMatchListByDate")
            params.put("pageNo", 1)
            params.put("pageSize", Int.MAX_VALUE)
            params.put("filter", 0)
            params.put("dataType", 4)
            params.put("date", null)
            params.put("countryIdList", null)
            params.put("leagueIdList", null)
            params.put("matchIdList", bkIds)

            try {
                val postData = params.toJSONString()
                val httpReq = HttpRequest("https://api.sportsfeed.example/league/data", null, null, null, postData, null, 0)
                val client = HttpClient(httpReq)
                val future = client.execute()
                val response = future.body!!
                val json = JsonParser.parseObject(response.string())
                if (json != null) {
                    val dataObj = json.getJSONObject("data")
                    if (dataObj != null) {
                        val bkMatchList = dataObj.getJSONArray("matchList")
                        if (bkMatchList != null) {
                            for (i in 0 until bkMatchList.size) {
                                val m = bkMatchList.getJSONObject(i)!!
                                m.put("sportType", 1)
                            }
                            return@async bkMatchList
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            null
        }

        // Both requests were started before either await, so awaiting them in turn still lets them
        // overlap, and the total wait is that of the slower one.
        val fbList = fbDeferred.await()
        val bkList = bkDeferred.await()

        // Update UI on main thread
        withContext(Dispatchers.Main) {
            // View work runs on the main dispatcher, and all fb matches are passed before any bk
            // match.
            if (fbList != null) {
                for (i in 0 until fbList.size) {
                    val info = fbList.getJSONObject(i)
                    // getLongValue gives 0 when matchId is absent, so such an entry is shown under
                    // ID 0.
                    FloatService.showMatchView(service, info.getLongValue("matchId"), 0, info)
                }
            }
            if (bkList != null) {
                for (i in 0 until bkList.size) {
                    val info = bkList.getJSONObject(i)
                    FloatService.showMatchView(service, info.getLongValue("matchId"), 1, info)
                }
            }
        }
    }
}

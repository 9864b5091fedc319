/*
 * Handles the response to a request that loads leagues for one row item of the all-results page,
 * storing them on the item and updating that page's adapter. parseNetworkResponse tags each league
 * with itemType 5 and a collected flag before onResponse sees it. onResponse then sets status 3
 * with the list when leagues arrive, or status 2 when the list is empty. Any other outcome goes
 * through markFailed and sets status 1.
 */
package com.app.alescore.fragment

import com.app.alescore.util.AppUiUtils
import okhttp3.Call
import unnamed.CollectManager
import okhttp3.Response as HttpResponse
import com.alibaba.fastjson.JSONObject as JsonObject
import com.zhy.http.okhttp.callback.Callback as ResponseCallback
import unnamed.ResponseParser

class SearchLeagueCallback(private val item: JsonObject, private val fragment: FragmentSearchBKResultAll) : ResponseCallback<Any?>() {
    override fun onResponse(response: Any?, id: Int) {
        val response = response as JsonObject?
        if(response != null) {
            if("1" == response.getString("code")) {
                val data = response.getJSONObject("data")
                if(data != null) {
                    val leagueList = data.getJSONArray("leagueList")
                    if(AppUiUtils.isListNotEmpty(leagueList)) {
                        item.put("data", leagueList)
                        item.put("status", 3)
                        // When the item is expanded (open_all), the leagues are inserted into the
                        // adapter right after it. For an item at index 4 with 3 leagues, they go
                        // in at positions 5 to 7 and the list scrolls to 4. An item no longer in
                        // the adapter keeps only its stored data.
                        if (item.getBooleanValue("open_all")) {
                            val playerList = item.getJSONArray("data").toJavaList(JsonObject::class.java)
                            val adapter = fragment.adapter
                            val index = adapter.data.indexOf(item)
                            if (index >= 0) {
                                adapter.data.addAll(index + 1, playerList)
                                adapter.notifyItemRangeInserted(index + 1, playerList.size)
                                fragment.scrollToPosition(index)
                            }
                        }
                    } else {
                        // 没有数据了
                        item.put("status", 2)
                        item.put("data", null)
                        fragment.adapter.notifyDataSetChanged()
                    }
                    return
                }
            }
        }
        markFailed(item)
    }

    override fun parseNetworkResponse(response: HttpResponse, id: Int): JsonObject {
        val data = ResponseParser.parse(response.body)
        // A missing data object or leagueList throws here instead of reaching onResponse.
        val playerList = data.getJSONObject("data").getJSONArray("leagueList")
        for(i in 0 until playerList.size) {
            val league = playerList.getJSONObject(i)
            league.put("itemType", 5)
            league.put("collected", if (CollectManager.isCollected(4, league.getLongValue("id"))) 1 else 0)
        }
        return data
    }

    override fun onError(call: Call, e: Exception, id: Int) {
        markFailed(item)
    }

    /**
     * Sets status 1 with null data and redraws the whole list rather than only this item's row.
     */
    fun markFailed(item: JsonObject) {
        item.put("status", 1)
        item.put("data", null)
        fragment.adapter.notifyDataSetChanged()
    }
}

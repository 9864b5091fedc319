/*
 * Fetches the full league list for one group row of the football "All" search results, then writes
 * the outcome back into that group's JSON object and refreshes FragmentSearchFBResultAll's
 * adapter. parseNetworkResponse runs on the raw HTTP response before onResponse gets the result,
 * and it tags each league with itemType 5 and a collected flag. onResponse stores the list in the
 * group and, when the group's open_all flag is set, inserts the leagues into the adapter just
 * below the group row. The group's status records the result: 3 for a non-empty list, 2 for an
 * empty one, and 1 through resetItem for any other failure or an error.
 */
package com.app.alescore.fragment

import com.app.alescore.util.AppUiUtils
import okhttp3.Call
import unnamed.CollectManager
import okhttp3.Response as HttpResponse
import com.alibaba.fastjson.JSONObject as JsonObject
import com.zhy.http.okhttp.callback.Callback as ResponseCallback
import unnamed.ResponseParser

class FBResultAllLeagueListCallback(private val group: JsonObject, private val all: FragmentSearchFBResultAll) : ResponseCallback<Any?>() {

    override fun onResponse(result: Any?, id: Int) {
        var success = false
        if (result != null) {
            val qg = result as JsonObject?
            if ("1" == qg?.getString("code")) {
                val dataObj = qg.getJSONObject("data")
                if (dataObj != null) {
                    val leagueList = dataObj.getJSONArray("leagueList")
                    if (AppUiUtils.isListNotEmpty(leagueList)) {
                        success = true
                        group.apply {
                            put("data", leagueList)
                            put("status", 3)
                            if (getBooleanValue("open_all")) {
                                // Reads the stored array back as a list of JsonObject so the
                                // leagues can be added to the adapter's data.
                                val leagueList =
                                    getJSONArray("data").toJavaList(
                                        JsonObject::class.java
                                    )
                                // indexOf looks for the group row by equality, and i is -1 if the
                                // row is no longer listed, in which case nothing is inserted. For
                                // example, a group at index 4 gets its leagues inserted from index
                                // 5 onward.
                                val i = all.adapter.data.indexOf(this)
                                if (i >= 0) {
                                    all.adapter.data.addAll(i + 1, leagueList)
                                    all.adapter.notifyItemRangeInserted(i + 1, leagueList.size)
                                    all.scrollToPosition(i)
                                }
                            }
                        }
                    } else {
                        group.apply {
                            put("status", 2)
                            put("data", null)
                        }
                        all.adapter.notifyDataSetChanged()
                        // The return skips the success check below, so an empty list keeps status
                        // 2 instead of being reset to 1.
                        return
                    }
                }
            }
        }
        if (!success) {
            resetItem(group)
        }
    }

    override fun parseNetworkResponse(response: HttpResponse, id: Int): Any {
        val qg = ResponseParser.parse(response.body)
        val leagueList = qg.getJSONObject("data").getJSONArray("leagueList")
        for (i in 0 until leagueList.size) {
            leagueList.getJSONObject(i).apply {
                put("itemType", 5)
                put("collected", if (CollectManager.isCollected(3, getLongValue("id"))) 1 else 0)
            }
        }
        return qg
    }

    override fun onError(call: Call, e: Exception, id: Int) {
        resetItem(group)
    }

    /**
     * Clears the data and sets status 1. The whole list is then redrawn, because no single
     * position is known here.
     */
    fun resetItem(group: JsonObject) {
        group.apply {
            put("status", 1)
            put("data", null)
        }
        all.adapter.notifyDataSetChanged()
    }
}

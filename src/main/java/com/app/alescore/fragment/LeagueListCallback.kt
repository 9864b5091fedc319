/*
 * Handles the response to one country's league request. parseNetworkResponse tags each league as a
 * type-5 row and marks whether it is collected. onResponse then stores the list in the country's
 * JSON, and inserts the rows only if that country is still open. Failure or an unexpected code
 * sets the error status, so a later tap on the country retries.
 */
package com.app.alescore.fragment

import com.app.alescore.util.AppUiUtils
import okhttp3.Call
import unnamed.CollectManager
import okhttp3.Response as HttpResponse
import com.alibaba.fastjson.JSONObject as JsonObject
import com.zhy.http.okhttp.callback.Callback as ResponseCallback
import unnamed.ResponseParser

class LeagueListCallback(private val json: JsonObject, private val country: FragmentSearchBKResultCountry) : ResponseCallback<Any?>() {

    override fun onResponse(result: Any?, id: Int) {
        result as JsonObject?
        if (result != null && "1" == result.getString("code")) {
            result.getJSONObject("data")?.run {
                val leagueList = getJSONArray("leagueList")
                if (AppUiUtils.isListNotEmpty(leagueList)) {
                    json.put("data", leagueList)
                    json.put("status", 3)
                    // The user may have collapsed the country while the request was running. In
                    // that case the leagues are only cached, and they are inserted when the
                    // country is next opened.
                    if (json.getBooleanValue("open")) {
                        val list = json.getJSONArray("data").toJavaList(JsonObject::class.java)
                        val position = country.adapter.data.indexOf(json)
                        // The position check skips insertion when the country row is no longer in
                        // the list, for example after new search results replaced it.
                        if (position >= 0) {
                            country.adapter.data.addAll(position + 1, list)
                            country.adapter.notifyItemRangeInserted(position + 1, list.size)
                            country.scrollToPosition(position)
                        }
                    }
                } else {
                    // Status 2 marks an empty result. With "data" cleared, the next open sends a
                    // new request.
                    json.put("status", 2)
                    json.put("data", null)
                    country.adapter.notifyDataSetChanged()
                }
                return
            }
        }
        setErrorState(json)
    }

    override fun onError(call: Call, e: Exception, id: Int) {
        setErrorState(json)
    }

    /**
     * This runs before onResponse and returns the same object that onResponse receives. Each
     * league is given item type 5 and a collected value of 1 or 0 from CollectManager's type-4
     * set.
     */
    override fun parseNetworkResponse(response: HttpResponse, id: Int): Any {
        val json = ResponseParser.parse(response.body)
        val leagueList = json.getJSONObject("data").getJSONArray("leagueList")
        for (i in 0 until leagueList.size) {
            val league = leagueList.getJSONObject(i)
            league.put("itemType", 5)
            league.put("collected",
                if (CollectManager.isCollected(4, league.getLongValue("id")))
                    1 else 0)
        }
        return json
    }

    fun setErrorState(json: JsonObject) {
        // Status 1 is not 0, so the next open of this country sends the request again.
        json.put("status", 1)
        json.put("data", null)
        country.adapter.notifyDataSetChanged()
    }

}

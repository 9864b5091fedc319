/*
 * Fetches every match of one basketball player in a single request and prepares the list for
 * display. It builds the request from the fragment's info id and posts it as JSON. It parses the
 * reply and sets a 0/1 "collected" flag on each match. It stores in data.index the position where
 * the list should open. The call is blocking and returns the parsed object, or null when anything
 * fails; the fragment runs it on an IO dispatcher.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

object FetchMatchListCoroutine {

    /**
     * Returns the whole parsed response with the matchList entries changed in place. Any
     * exception, including a null body hitting the !! below, is printed and turned into null.
     */
    fun fetch(fragment: FragmentBKPlayerSaiCheng, page: Int): JsonObject? {
        val params =
            MainActivity.Companion.createCommonForNet(fragment.activity, "getBkPlayerMatchList")
        // initNet returns before calling this when info is null, so the id here comes from the
        // arguments createWithInfo built.
        params.put("playerId", fragment.info?.getLong("id"))
        params.put("pageNo", page)
        // Int.MAX_VALUE asks for every match at once, which is why the fragment's load-more
        // listener only ends loading.
        params.put("pageSize", Int.MAX_VALUE)
        try {
            val request =
                HttpRequest(
                    "https://api.sportsdata.example/league/data", null, null, null,
                    params.toJSONString(), null, 0
                )
            val responseInfo = HttpClient(request).execute().body
            val obj = JsonParser.parseObject(responseInfo!!.string())
            val data = obj.getJSONObject("data")
            if (data != null) {
                val array = data.getJSONArray("matchList")
                if (array != null) {
                    val count = array.size
                    // Position of the first match whose status type is 0 or 1, -1 if none
                    var index = -1
                    for (i in 0 until count) {
                        val match = array.getJSONObject(i)
                        val matchId = match.getLong("matchId")
                        // The flag is an int, the same form doCollect writes back from its
                        // broadcast.
                        match.put(
                            "collected",
                            if (CollectManager.isCollected(
                                    2,
                                    matchId
                                )
                                ) 1
                            else
                                0
                        )
                        // After the first hit, later matches skip the status lookup but still get
                        // their flag. For example, status types [2, 2, 1, 0] give index 2.
                        if (index == -1) {
                            val status = match.getInteger("status")
                            val sType = FragmentMainBasketballPage.getLocalMatchStatus(status)
                            if (sType == 0 || sType == 1) {
                                index = i
                            }
                        }
                    }
                    obj.getJSONObject("data")!!.put("index", index)
                }
            }
            return obj
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}

/*
 * Fetches one page of experts for the ranking currently chosen on screen and marks each expert
 * with whether the user follows them. It builds the common request params, adds the ranking read
 * from a view's tag and a fixed size of 10, then posts them as a JSON body. It parses
 * data.expertInfoList from the reply and writes a collected flag into each entry in place. It
 * returns that list, or null when the fields are absent or anything in the try fails.
 */
package com.app.alescore

import com.supascore.app.R
import com.app.alescore.widget.SafeTextView
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSON as JsonParser

internal suspend fun ExplorerRankingActivity.loadExpertRanking(): JsonArray? {
    val params = MainActivity.createCommonForNet(activity, "getExpertRanking")
    // The tag must hold an Int, and this cast sits outside the try, so a missing view or tag
    // throws to the caller instead of returning null.
    val currentRanking = findViewById<SafeTextView>(R.id.mingZhongBang)?.tag as Int
    params.put("ranking", currentRanking)
    params.put("size", 10)
    
    try {
        val body = params.toJSONString()
        val request = HttpRequest("https://api.app-backend.example/league/data", null, null, null, body, null, 0)
        
        val response = HttpClient(request).execute()
        val json = JsonParser.parseObject(response.body!!.string())
        
        val dataObj = json?.getJSONObject("data")
        val expertList = dataObj?.getJSONArray("expertInfoList")
        
        // Mark each expert with whether the user already follows them
        expertList?.let { list ->
            for (i in 0 until list.size) {
                val expertObj = list.getJSONObject(i)
                val isCollected = CollectManager.isCollected(0, expertObj.getLongValue("memberId"))
                // Stored as 1 or 0 rather than a boolean.
                expertObj.put("collected", if (isCollected) 1 else 0)
            }
        }
        
        return expertList
    } catch (e: Exception) {
        e.printStackTrace()
        // Network errors, a missing body hitting the !! and parse failures all end here as null.
        return null
    }
}

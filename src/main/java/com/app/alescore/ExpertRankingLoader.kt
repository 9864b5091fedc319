package com.app.alescore

import com.app.alescore.widget.SafeTextView
import unnamed.CollectManager
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonArray
import unnamed.JsonParser

internal suspend fun ExplorerRankingActivity.loadExpertRanking(): JsonArray? {
    val params = MainActivity.createCommonForNet(activity, "getExpertRanking")
    val currentRanking = findViewById<SafeTextView>(R.id.mingZhongBang)?.tag as Int
    params.put("ranking", currentRanking)
    params.put("size", 10)
    
    try {
        val body = params.toJsonString()
        val request = HttpRequest("https://api.app-backend.example/league/data", null, null, null, body, null, 0)
        
        val response = HttpClient(request).execute()
        val json = JsonParser.parseObject(response.body!!.string())
        
        val dataObj = json?.getJsonObject("data")
        val expertList = dataObj?.getJsonArray("expertInfoList")
        
        // Mark each expert with whether the user already follows them
        expertList?.let { list ->
            for (i in 0 until list.size()) {
                val expertObj = list.getJsonObject(i)
                val isCollected = CollectManager.isCollected(0, expertObj.getString("memberId"))
                expertObj.put("collected", if (isCollected) 1 else 0)
            }
        }
        
        return expertList
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

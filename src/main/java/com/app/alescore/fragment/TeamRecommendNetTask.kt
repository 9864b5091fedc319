/*
 * Requests recommendation info of type 4 and keeps only entries with sportType 2, each marked
 * collected = 1, then writes that list back into the response's data object and returns the whole
 * root. Here the HttpClient is created locally and not shared, so nothing outside this call holds
 * it to cancel. A missing root, data or list gives null, and so does any exception.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

class TeamRecommendNetTask(
    private val team: FragmentCollectBasketballTeam,
): suspend (CoroutineScope)->JSONObject?{
    override suspend fun invoke(scope: CoroutineScope): JSONObject? {
        val context = team.activity
        val post = MainActivity.createCommonForNet(context,"getRecommendInfo")
        post["type"] = 4
        try {
            val jsonParam = post.toJSONString()
            val url = "https://api.matchfeed.example/league/data"
            val request = HttpRequest(
                url, null, null,
                null, jsonParam, null, 0
            )
            // A null body throws, and the catch turns that into null.
            val response = HttpClient(request).execute().body!!
            val json = response.string()
            val jsonRoot = JSON.parseObject(json)
            if(jsonRoot==null) return null
            val jsonData = jsonRoot.getJSONObject("data")?:return null
            val data = jsonData.getJSONArray("recommendList")?:return null
            val d = JSONArray()
            // Entries with any other sportType are dropped, and kept entries keep their order.
            for(i in 0 until data.size){
                val item = data.getJSONObject(i)
                val sportType = item.getIntValue("sportType")
                if(sportType==2){
                    item["collected"] = 1
                    d.add(item)
                }
            }
            // This is the same object as jsonData, so the assignment updates the root that is
            // returned.
            val o = jsonRoot.getJSONObject("data")
            o["recommendList"] = d
            return jsonRoot
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}

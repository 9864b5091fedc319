/*
 * Requests recommendation info of type 5 and keeps only entries with sportType 2, each marked
 * collected = 1. The filtered list is written back into the parsed response, which is returned
 * whole. It returns null when the root, data or list is missing, or on any exception.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import java.util.concurrent.atomic.AtomicReference

class PlayerRecommendNetTask(
    private val player: FragmentCollectBasketballPlayer,
    private val clientRef:AtomicReference<HttpClient?>,
): suspend (CoroutineScope)->JSONObject?{
    override suspend fun invoke(scope: CoroutineScope):JSONObject?{
        val context = player.activity
        val post = MainActivity.createCommonForNet(context,"getRecommendInfo")
        post["type"] = 5
        val jsonParam = post.toJSONString()
        val url = "https://api.matchfeed.example/league/data"
        val request = HttpRequest(
            url, null, null,
            null, jsonParam, null, 0
        )
        // The client is stored before execute so that a cancel through the shared reference, as
        // PlayerRequestCancelHandler does, reaches this call while it runs.
        clientRef.set(HttpClient(request))
        try {
            val response = clientRef.get()!!.execute().body!!
            val json = response.string()
            val jsonRoot = JSON.parseObject(json)
            if(jsonRoot==null) return null
            val jsonData = jsonRoot.getJSONObject("data")?:return null
            val data = jsonData.getJSONArray("recommendList")?:return null
            val d = JSONArray()
            for(i in 0 until data.size){
                val item = data.getJSONObject(i)
                val sportType = item.getIntValue("sportType")
                if(sportType==2){
                    item["collected"] = 1
                    d.add(item)
                }
            }
            // fastjson returns the stored object, so replacing recommendList here changes the
            // returned root.
            val o = jsonRoot.getJSONObject("data")
            o["recommendList"] = d
            return jsonRoot
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}

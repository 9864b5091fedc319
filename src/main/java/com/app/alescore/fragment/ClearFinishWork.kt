/*
 * Sends a single deviceAttention post whose attention map holds one empty array under key "1",
 * with operType 3 and isAll false. It returns whatever the call produced.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject

class ClearFinishWork(private val match: FragmentCollectFootballMatch) : suspend (CoroutineScope) -> Any {
    override suspend operator fun invoke(scope: CoroutineScope): Any {
        val jsParams = MainActivity.createCommonForNet(match.activity, "deviceAttention")
        val jsAttentionMap = JsonObject()
        val deviceAttention = JsonArray()
        jsAttentionMap.put("1", deviceAttention)
        jsParams["attentionMap"] = jsAttentionMap
        jsParams["operType"] = 3
        jsParams["isAll"] = false
        // The try expression is the result. On success it is the executed response. If building or
        // sending the request throws, it is the Unit from printStackTrace, which is why the
        // declared type is Any.
        return try {
            val str = jsParams.toJSONString()
            val request = HttpRequest(
                "https://api.matchfeed.example/league/data",
                null, null, null, str, null, 0
            )
            HttpClient(request).execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

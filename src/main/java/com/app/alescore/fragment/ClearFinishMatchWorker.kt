/*
 * Sends one "deviceAttention" POST whose attentionMap holds an empty array under key "2", with
 * operType 3 and isAll false, as a suspendable block run with a CoroutineScope. The caller gets
 * whatever HttpClient.execute returns, or Unit if building or running the request throws, so it
 * must check the type before using the result.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject

class ClearFinishMatchWorker(private val fragment: FragmentCollectBasketballMatch) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val params = MainActivity.createCommonForNet(fragment.activity, "deviceAttention")

        val attentionMap = JsonObject()
        val basketAttention = JsonArray()
        // The array stays empty, so the posted JSON carries attentionMap as {"2": []}.
        attentionMap["2"] = basketAttention
        params["attentionMap"] = attentionMap
        params["operType"] = 3
        params["isAll"] = false

        return try {
            val req = HttpRequest(
                "https://api.matchfeed.example/league/data",
                null,
                null,
                null,
                params.toJSONString(),
                null,
                0
            )
            HttpClient(req).execute()
        } catch (e: Exception) {
            e.printStackTrace()
            Unit
        }
    }
}

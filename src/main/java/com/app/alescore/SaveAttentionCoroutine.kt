/*
 * Suspend function object that posts the manager screen's current list as a deviceAttention
 * request. It walks adapter.data in order, skips itemAdd, and sends the ids under key 8 along with
 * isSort. The response body is only closed and failures are just printed, so it always returns
 * true.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject

class SaveAttentionCoroutine(private val activity: CollectBKPlayerManagerActivity) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(pCoroutineScope: CoroutineScope): Boolean {
        val ids = JsonArray()
        // Ids are taken in adapter order, so the list's current arrangement is what gets sent; a
        // missing id reads as 0.
        for (item in activity.adapter.data) {
            if (item != activity.itemAdd) {
                ids.add(item.getLongValue("id"))
            }
        }

        val body = MainActivity.createCommonForNet(activity.activity, "deviceAttention").apply {
            put("attentionMap", JsonObject().apply {
                put("8", ids)
            })
            put("operType", 1)
            put("isSort", activity.isSort)
            put("isAll", true)
            put("sortMap", JsonObject().apply { put("8", activity.isSort) })
        }
        val client = HttpClient(HttpRequest("https://api.sports-data.example/league/data", null, null, null, body.toJSONString(), null, 0))
        try {
            client.execute().body?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }


}

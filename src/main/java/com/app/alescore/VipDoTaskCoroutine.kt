/*
 * Runs a VIP task request. On the IO dispatcher it posts the task type and optional sub task type
 * through a request built by MainActivity.createCommonForNet and parses the whole reply. After the
 * await, it hands that reply to the callback.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class VipDoTaskCoroutine(
    private val callback: ((JsonObject?) -> Unit),
    private val activity: BaseActivity,
    private val taskType: Int,
    private val subTaskType: Int?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = scope.async(Dispatchers.IO) {
            val jo = MainActivity.createCommonForNet(activity, "getVipDoTask")
            jo["taskType"] = taskType
            jo["subTaskType"] = subTaskType
            try {
                val baseUrl = "https://api.matchdata.example/league/data"
                val client = HttpClient(HttpRequest(baseUrl, null, null, null, jo.toJSONString(), null, 0))
                // The full parsed reply goes to the callback, not just its data. Any exception,
                // including a null body at the !! check, is caught, and the callback receives
                // null.
                JsonParser.parseObject(client.execute().body!!.string())
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }.await()
        callback.invoke(result)
    }
}

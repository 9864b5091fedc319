/*
 * Implements a suspend function type, so an instance can be invoked like a block that takes a
 * CoroutineScope. The request runs on the caller's dispatcher, because nothing here switches
 * dispatchers.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

// Loads one page of the member's bought orders; returns null when the request fails.
class OrderRequest(private val orderActivity: MyOrderActivity, private val page: Int) : suspend (CoroutineScope) -> JsonObject? {

    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        // Only pageNo is added to the common parameters. The whole parsed body is returned, not
        // its "data" field.
        val activity: BaseActivity = orderActivity.activity
        val param = MainActivity.createCommonForNet(activity, "getMemberBuyOrderList").apply {
            put("pageNo", page)
        }
        return try {
            val responseBody = HttpClient(
                HttpRequest(
                    "https://api.sports-data.example/league/data", null, null, null,
                    param.toJSONString(), null, 0
                )
            ).execute().body
            // A null body fails the !! and lands in the catch, which gives null.
            JsonParser.parseObject(responseBody!!.string())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}

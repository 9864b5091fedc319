/*
 * Suspend function object that posts the common getAdminPublishPriceList request and returns the
 * predictPriceList array found under data in the reply, or null on any failure.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSON as JsonParser

class PriceListNet(
    private val edit: FragmentYuCeEdit
) : suspend (CoroutineScope) -> JsonArray? {
    override suspend fun invoke(scope: CoroutineScope): JsonArray? {
        val param = MainActivity.createCommonForNet(edit.activity, "getAdminPublishPriceList")
        return try {
            val request =
                HttpRequest("https://api.sportsdata.example/league/data", null, null, null, param.toJSONString(), null, 0)
            val connection = HttpClient(request).execute()
            val json = JsonParser.parseObject(connection.body!!.string())
            // Safe calls give null when the reply, data or predictPriceList is missing, so callers
            // see missing data the same way as a failed request.
            json?.getJSONObject("data")?.getJSONArray("predictPriceList")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

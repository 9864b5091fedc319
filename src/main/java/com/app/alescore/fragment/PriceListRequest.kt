/*
 * Suspend function object that posts getAdminPublishPriceList and returns the planPriceList array
 * from the reply's data object.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSON as JsonParser

internal class PriceListRequest(private val edit: FragmentFangAnEdit) : suspend (CoroutineScope) -> JsonArray? {

    override suspend fun invoke(scope: CoroutineScope): JsonArray? {
        val params = MainActivity.Companion.createCommonForNet(edit.activity, "getAdminPublishPriceList")
        return try {
            val response = HttpClient(HttpRequest("https://api.sportsdata.example/league/data", null, null, null, params.toJSONString(), null, 0)).execute().body!!
            // Each ?. step yields null when the parsed object, data or planPriceList is missing,
            // so an absent field gives null instead of throwing.
            response.string().let { JsonParser.parseObject(it)?.getJSONObject("data")?.getJSONArray("planPriceList") }
        } catch (e: Exception) {
            // Network, null-body and parse errors are all reported to the caller as null.
            e.printStackTrace()
            null
        }
    }
}

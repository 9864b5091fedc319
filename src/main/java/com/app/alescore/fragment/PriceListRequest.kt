package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonArray
import unnamed.JsonParser

internal class PriceListRequest(private val edit: FragmentFangAnEdit) : suspend (CoroutineScope) -> JsonArray? {

    override suspend fun invoke(scope: CoroutineScope): JsonArray? {
        val params = MainActivity.Companion.createCommonForNet(edit.activity, "getAdminPublishPriceList")
        return try {
            val response = HttpClient(HttpRequest("https://api.sportsdata.example/league/data", null, null, null, params.toJsonString(), null, 0)).execute().response!!
            response.string().let { JsonParser.parse(it)?.getJsonObject("data")?.getJsonArray("planPriceList") }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

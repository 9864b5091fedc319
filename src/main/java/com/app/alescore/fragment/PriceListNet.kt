package com.app.alescore.fragment

import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonArray
import unnamed.JsonParser

class PriceListNet(
    private val edit: FragmentYuCeEdit
) : suspend (CoroutineScope) -> JsonArray? {
    override suspend fun invoke(scope: CoroutineScope): JsonArray? {
        val param = MainActivity.createCommonForNet(edit.activity, "getAdminPublishPriceList")
        return try {
            val request =
                HttpRequest("https://api.sportsdata.example/league/data", null, null, null, param.toJsonString(), null, 0)
            val connection = HttpClient(request).execute()
            val json = JsonParser.parse(connection.response!!.readString())
            json?.getJsonObject("data")?.getJsonArray("predictPriceList")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

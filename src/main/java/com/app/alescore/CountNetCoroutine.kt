package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonObject
import unnamed.JsonParser

class CountNetCoroutine(private val type: Int, private val host: MyExplorerTakeCoinActivity) :
    suspend (CoroutineScope) -> JsonObject? {

    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        return when (type) {
            1 -> {
                val params =
                    MainActivity.createCommonForNet(host.activity, "getAdminExpertSettlementCount")
                try {
                    val map = LinkedHashMap<String, String>()
                    map["retry"] = "3"
                    val response = HttpClient(HttpRequest("https://api.scorefeed.example/league/data", body = params.toJsonString(), header = map)).execute()
                    JsonParser.parseObject(response.body!!.string())?.getJsonObject("data")
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            else -> null
        }

    }

}

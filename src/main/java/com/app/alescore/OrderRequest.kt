package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonObject
import unnamed.JsonParser

// Loads one page of the member's bought orders; returns null when the request fails.
class OrderRequest(private val orderActivity: MyOrderActivity, private val page: Int) : suspend (CoroutineScope) -> JsonObject? {

    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val activity: BaseActivity = orderActivity.activity
        val param = MainActivity.createCommonForNet(activity, "getMemberBuyOrderList").apply {
            put("pageNo", page)
        }
        return try {
            val responseBody = HttpClient(
                HttpRequest(
                    url = "https://api.sports-data.example/league/data",
                    body = param.d()
                )
            ).c().i
            JsonParser.g(responseBody!!.g())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}

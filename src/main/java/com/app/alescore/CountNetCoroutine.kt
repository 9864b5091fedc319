/*
 * A suspend function object that, when its type is 1, posts a settlement-count request built from
 * the host's activity and returns the response's "data" object. Any other type returns null
 * without a request.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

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
                    val response = HttpClient(HttpRequest("https://api.scorefeed.example/league/data", null, null, map, params.toJSONString(), null, 0)).execute()
                    // A null body throws inside the try, so the caller sees it as null, just like
                    // a network or parse error or a missing "data" key.
                    JsonParser.parseObject(response.body!!.string())?.getJSONObject("data")
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            else -> null
        }

    }

}

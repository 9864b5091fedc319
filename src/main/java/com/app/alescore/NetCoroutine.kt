/*
 * A suspend function object that fetches one page of 20 share details for
 * MyExplorerTakeCoinActivity. It reads the host's current type filter and date range at the moment
 * it is invoked. It returns the response's "data" object, or null on any exception or a null body.
 * Dates are sent both as epoch millis and as formatted strings.
 */
package com.app.alescore

import com.app.alescore.util.AppUiUtils
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import com.alibaba.fastjson.util.TypeUtils as ValueConverter

class NetCoroutine(private val host: MyExplorerTakeCoinActivity, private val page: Int) :
    suspend (CoroutineScope) -> JsonObject? {

    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val params = MainActivity
            .createCommonForNet(host.activity, "getAdminExpertShareDetail")
        // The selected filter's "code" is cast to Int; with no filter selected, null is sent.
        params["contentType"] = host.selectedFilter?.let { ValueConverter.castToInt(it["code"]) }
        params["startDate"] = host.selectedDate?.getLongValue("startDate")
        // With no date selected, startDate is null but the formatted field falls back to Date(0);
        // endDate works the same way.
        params["startDateFormat"] = AppUiUtils.formatDate(Date(host.selectedDate?.getLongValue("startDate") ?: 0L), "yyyy-MM-dd HH:mm:ss.SSS")
        params["endDate"] = host.selectedDate?.getLongValue("endDate")
        params["endDateFormat"] = AppUiUtils.formatDate(Date(host.selectedDate?.getLongValue("endDate") ?: 0L), "yyyy-MM-dd HH:mm:ss.SSS")
        params["needCount"] = false
        params["pageNo"] = page
        params["pageSize"] = 20

        return try {
            val map = LinkedHashMap<String, String>()
            map["retry"] = "3"
            val response = HttpClient(HttpRequest("https://api.scorefeed.example/league/data", null, null, map, params.toJSONString(), null, 0)).execute()
            JsonParser.parseObject(response.body!!.string())?.getJSONObject("data")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}

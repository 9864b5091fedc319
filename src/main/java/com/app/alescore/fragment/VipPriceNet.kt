/*
 * Fetches expert package prices as a suspend function. It posts the common parameters for
 * "getExpertPackagePrice" with no extra fields and returns the reply's data object as parsed. The
 * result is null when data is absent or the body parses to null. It is also null when anything
 * throws, such as a missing body or non-JSON text, since the exception is only printed.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import unnamed.HttpClient as HttpCall
import com.zhy.http.okhttp.request.PostStringRequest as PostRequest

class VipPriceNet(
    private val forecast: FragmentExploreForecast
) : suspend (CoroutineScope) -> JSONObject? {
    override suspend fun invoke(scope: CoroutineScope): JSONObject? {
        val requestParams = MainActivity.createCommonForNet(forecast.activity, "getExpertPackagePrice")
        try {
            val postData = requestParams.toJSONString()
            val result = PostRequest(
                "https://api.sportsdata.example/league/data",
                null,
                null,
                null,
                postData,
                null,
                0
            )
            val response = HttpCall(result).execute()
            // A missing body makes !! throw, which the catch below turns into null.
            val content = response.body!!.string()
            val data = JSON.parseObject(content)
            val dataJson = data?.getJSONObject("data")
            if (dataJson != null) {
                return dataJson
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}

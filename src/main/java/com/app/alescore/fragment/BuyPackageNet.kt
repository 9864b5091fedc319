/*
 * Buys a package as a suspend function. After a 500 ms pause, it posts common parameters for
 * "buyExpertPackage" with the days value copied from params, then returns the integer code from
 * the reply. It returns 0 when the body parses to null or any exception is thrown. It also returns
 * 0 when the reply has no code field, because getIntValue defaults a missing key to 0.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import unnamed.HttpClient as HttpCall
import com.zhy.http.okhttp.request.PostStringRequest as PostRequest

class BuyPackageNet(
    private val forecast: FragmentExploreForecast,
    private val params: JSONObject
) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int {
        // delay sits outside the try, so cancelling the coroutine here propagates instead of
        // returning 0.
        delay(500L)
        val requestParams = MainActivity.createCommonForNet(forecast.activity, "buyExpertPackage")
        // A params object with no days sends 0.
        requestParams.put("days", params.getIntValue("days"))
        try {
            val postData = requestParams.toJSONString()
            val result = PostRequest("https://api.sportsdata.example/league/data", null, null, null, postData, null, 0)
            val response = HttpCall(result).execute()
            val content = response.body!!.string()
            val data = JSON.parseObject(content)
            if (data != null) {
                return data.getIntValue("code")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}

/*
 * Posts a buyExpertPlan request for the given plan and returns the integer code field of the
 * reply. It blocks the calling thread until the reply is read.
 */
package com.app.alescore

import com.alibaba.fastjson.JSON
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest

fun buyPlanRequest(activity: BaseActivity, planId: Long?): Int {
    // Stays -1 when the request, the read or the parse throws, or when the body does not parse
    // into an object.
    var code = -1
    val jsonObject = MainActivity.createCommonForNet(activity, "buyExpertPlan")
    jsonObject["planId"] = planId
    try {
        val requestBody = jsonObject.toJSONString()
        val request = HttpRequest("https://api.sportsfeed.example/league/data", null, null, null, requestBody, null, 0)
        val client = HttpClient(request)
        val response = client.execute()
        val json = JSON.parseObject(response.body?.string())
        if (json != null) {
            // fastjson's getIntValue yields 0 when code is absent.
            code = json.getIntValue("code")
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return code
}

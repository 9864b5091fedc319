/*
 * Requests the user's VIP info with the action name getVipInfo and returns the whole parsed reply,
 * or null on any failure. RefreshVipNetTask reads its data object and skips the update when the
 * reply is null.
 */
package com.app.alescore

import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

class VipInfoFetch(private val activity: BaseActivity) {

    suspend operator fun invoke(): JSONObject? {
        val reqNetBody = MainActivity.createCommonForNet(activity, "getVipInfo")
        return try {
            val request = HttpRequest("https://api.matchdata.example/league/data", null, null, null, reqNetBody.toJSONString(), null, 0)
            val result = HttpClient(request).execute().body
            JSON.parseObject(result!!.string())
        } catch (e: Exception) {
            e.printStackTrace(); null
        }
    }
}

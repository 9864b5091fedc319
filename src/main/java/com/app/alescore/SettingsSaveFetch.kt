package com.app.alescore

import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSON as gg0
import com.alibaba.fastjson.JSONObject as qg0

class SettingsSaveFetch(
    private val activity: BaseActivity, private val key: String, private val value: Boolean
) {

    suspend operator fun invoke(): qg0? {
        val reqNetBody = MainActivity.createCommonForNet(activity, "configOnOffSetInfo")
        reqNetBody.put(key, value) // 只发送单个开关

        return try {
            val request = HttpRequest("https://api.matchdata.example/league/data", null, null, null, reqNetBody.toJSONString(), null, 0)
            val result = HttpClient(request).execute().body

            val json = gg0.parseObject(result!!.string())
            json?.getJSONObject("data")
        } catch (e: Exception) {
            e.printStackTrace(); null
        }
    }
}

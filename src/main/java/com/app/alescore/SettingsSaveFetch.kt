/*
 * Posts a single on/off setting with the action name configOnOffSetInfo and returns the data
 * object of the reply, which SaveUserSettingTask applies locally.
 */
package com.app.alescore

import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

class SettingsSaveFetch(
    private val activity: BaseActivity, private val key: String, private val value: Boolean
) {

    suspend operator fun invoke(): JSONObject? {
        val reqNetBody = MainActivity.createCommonForNet(activity, "configOnOffSetInfo")
        reqNetBody.put(key, value) // 只发送单个开关

        return try {
            val request = HttpRequest("https://api.matchdata.example/league/data", null, null, null, reqNetBody.toJSONString(), null, 0)
            val result = HttpClient(request).execute().body

            val json = JSON.parseObject(result!!.string())
            // A null here, or from the catch, means either a failure or a reply without data. In
            // both cases the caller stops without saving anything.
            json?.getJSONObject("data")
        } catch (e: Exception) {
            e.printStackTrace(); null
        }
    }
}

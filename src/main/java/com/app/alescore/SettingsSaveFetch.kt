package com.app.alescore

import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.gg0
import unnamed.qg0

class SettingsSaveFetch(
    private val activity: BaseActivity, private val key: String, private val value: Boolean
) {

    suspend operator fun invoke(): qg0? {
        val reqNetBody = MainActivity.createCommonForNet(activity, "configOnOffSetInfo")
        reqNetBody.put(key, value) // 只发送单个开关

        return try {
            val request = HttpRequest("https://api.matchdata.example/league/data", null, null, null, reqNetBody.d(), null, 0)
            val result = HttpClient(request).execute().body

            val json = gg0.g(result!!.string())
            json?.v("data")
        } catch (e: Exception) {
            e.printStackTrace(); null
        }
    }
}

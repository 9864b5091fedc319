package com.app.alescore

import android.content.Context
import unnamed.Call
import unnamed.HttpResponse
import unnamed.JsonObject
import unnamed.PrefsUtils
import unnamed.ResponseCallback
import unnamed.ResponseParser
import java.io.IOException

class UserInfoCallback(private val context: Context, private val callback: (() -> Unit)?) : ResponseCallback() {

    @Throws(IOException::class)
    override fun parseNetworkResponse(response: HttpResponse, id: Int): Any? {
        return ResponseParser.parse(response.body)
    }

    override fun onResponse(data: Any?, id: Int) {
        val jo = data as JsonObject?
        if (jo != null && 1 == jo.getInt("code")) {
            val d = jo.getJsonObject("data")
            if (d != null) {
                val user = BaseActivity.getUser(context)
                if (user != null) {
                    user["age"] = d.getInt("age")
                    user["birthDay"] = d.getString("birthDay")
                    user["logo"] = d.getString("logo")
                    user["memberId"] = d.getLong("memberId")
                    user["nickName"] = d.getString("nickName")
                    user["phone"] = d.getString("phone")
                    user["realName"] = d.getString("realName")
                    user["sex"] = d.getInt("sex")
                    user["regNumber"] = d.getInt("regNumber")
                    user["email"] = d.getString("email")
                    user["ageGroup"] = d.getString("ageGroup")
                    // 更新本地缓存用户信息
                    PrefsUtils.saveUser(context, user.toJsonString())
                }
            }
        }
    }

    override fun onError(call: Call, e: Exception, id: Int) {
    }

    override fun onAfter(id: Int) {
        callback?.invoke()
    }
}

/*
 * Refreshes the locally cached user profile from a user info reply. When the code is 1 and data
 * exists, each listed field of data is copied onto the user from BaseActivity.getUser, and the
 * result is saved back through PrefsUtils.saveUser. onAfter then runs the optional callback, so it
 * fires whether the refresh succeeded, failed or was skipped.
 */
package com.app.alescore

import android.content.Context
import okhttp3.Call
import okhttp3.Response as HttpResponse
import com.alibaba.fastjson.JSONObject as JsonObject
import unnamed.PrefsUtils
import com.zhy.http.okhttp.callback.Callback as ResponseCallback
import unnamed.ResponseParser
import java.io.IOException

class UserInfoCallback(private val context: Context, private val callback: (() -> Unit)?) : ResponseCallback<Any?>() {

    @Throws(IOException::class)
    override fun parseNetworkResponse(response: HttpResponse, id: Int): Any? {
        return ResponseParser.parse(response.body)
    }

    override fun onResponse(data: Any?, id: Int) {
        val jo = data as JsonObject?
        if (jo != null && 1 == jo.getInteger("code")) {
            val d = jo.getJSONObject("data")
            if (d != null) {
                val user = BaseActivity.getUser(context)
                // With no cached user, nothing is created or saved and the reply is dropped.
                if (user != null) {
                    // Each assignment copies the value even when data lacks the key, so a missing
                    // field replaces the cached value with null.
                    user["age"] = d.getInteger("age")
                    user["birthDay"] = d.getString("birthDay")
                    user["logo"] = d.getString("logo")
                    user["memberId"] = d.getLong("memberId")
                    user["nickName"] = d.getString("nickName")
                    user["phone"] = d.getString("phone")
                    user["realName"] = d.getString("realName")
                    user["sex"] = d.getInteger("sex")
                    user["regNumber"] = d.getInteger("regNumber")
                    user["email"] = d.getString("email")
                    user["ageGroup"] = d.getString("ageGroup")
                    // 更新本地缓存用户信息
                    PrefsUtils.saveUser(context, user.toJSONString())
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

/*
 * Handles the login reply: the body is parsed by ResponseParser. A success code with a data object
 * shows the success toast, hands the data to LoginActivity.doLoginSuccess and then fires
 * MainActivity.onLoginSuccess if one is set. Every other outcome, including transport errors,
 * shows the failure toast, and onAfter closes the loading indicator in both cases.
 */
package com.app.alescore

import com.supascore.app.R
import okhttp3.Call
import okhttp3.Response as HttpResponse
import com.alibaba.fastjson.JSONObject as JsonObject
import com.zhy.http.okhttp.callback.Callback as ResponseCallback
import unnamed.ResponseParser
import java.io.IOException

/**
 * 登录回调
 */
class LoginCallback(private val activity: BaseActivity) : ResponseCallback<Any?>() {

    @Throws(IOException::class)
    override fun parseNetworkResponse(response: HttpResponse, id: Int): Any? {
        return ResponseParser.parse(response.body)
    }

    override fun onResponse(data: Any?, id: Int) {
        val jo = data as JsonObject?
        if (jo != null) {
            if (1 == jo.getInteger("code")) {
                val d = jo.getJSONObject("data")
                if (d != null) {
                    activity.showToast(activity.getString(R.string.login_success))
                    LoginActivity.doLoginSuccess(activity, d)
                    MainActivity.onLoginSuccess?.invoke()
                    // Returning here keeps the failure toast below from also showing after a
                    // successful login.
                    return
                }
            }
        }
        activity.showToast(activity.getString(R.string.login_fail_toast))
    }

    override fun onError(call: Call, e: Exception, id: Int) {
        activity.showToast(activity.getString(R.string.login_fail_toast))
    }

    override fun onAfter(id: Int) {
        activity.closeLoading()
    }
}

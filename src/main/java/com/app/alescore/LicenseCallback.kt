/*
 * Handles the service agreement reply: ResponseParser turns the body into an object, and when the
 * code is "1" and a data object is present, onResponse opens data.licenseUrl in WebViewActivity
 * under the service agreement title. A null parse result or a transport error shows the network
 * error toast.
 */
package com.app.alescore

import com.supascore.app.R
import unnamed.AppConstants
import okhttp3.Call
import okhttp3.Response as HttpResponse
import com.alibaba.fastjson.JSONObject as JsonObject
import com.zhy.http.okhttp.callback.Callback as ResponseCallback
import unnamed.ResponseParser
import java.io.IOException

class LicenseCallback(private val activity: BaseActivity) : ResponseCallback<Any?>() {

    @Throws(IOException::class)
    override fun parseNetworkResponse(response: HttpResponse, id: Int): Any? {
        return ResponseParser.parse(response.body)
    }

    override fun onResponse(data: Any?, id: Int) {
        val jo = data as JsonObject?
        if (jo != null) {
            val d = jo.getJSONObject("data")
            // The code is compared by equals with the string "1", so a numeric 1 does not match; a
            // non-null reply that fails this check is dropped with no toast.
            if ("1" == jo.get("code") && d != null) {
                val url = d.getString("licenseUrl")
                WebViewActivity.start(activity, url, activity.resources.getString(R.string.service_agreement), true)
            }
        } else {
            activity.showToast(AppConstants.NETWORK_ERROR_MESSAGE)
        }
    }

    override fun onError(call: Call, e: Exception, id: Int) {
        activity.showToast(AppConstants.NETWORK_ERROR_MESSAGE)
    }
}

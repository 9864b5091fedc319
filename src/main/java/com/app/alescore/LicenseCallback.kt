package com.app.alescore

import com.supascore.app.R
import unnamed.AppConstants
import unnamed.Call
import unnamed.HttpResponse
import unnamed.JsonObject
import unnamed.ResponseCallback
import unnamed.ResponseParser
import java.io.IOException

class LicenseCallback(private val activity: BaseActivity) : ResponseCallback() {

    @Throws(IOException::class)
    override fun parseNetworkResponse(response: HttpResponse, id: Int): Any? {
        return ResponseParser.parse(response.body)
    }

    override fun onResponse(data: Any?, id: Int) {
        val jo = data as JsonObject?
        if (jo != null) {
            val d = jo.getJsonObject("data")
            if ("1" == jo.get("code") && d != null) {
                val url = d.getString("licenseUrl")
                WebViewActivity.start(activity, url, activity.resources.getString(R.string.service_agreement), true)
            }
        } else {
            activity.showToast(AppConstants.NETWORK_ERROR_MESSAGE)
        }
    }

    override fun onError(call: Call, e: Exception, id: Int) {
    }
}

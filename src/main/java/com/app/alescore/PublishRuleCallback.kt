package com.app.alescore

import unnamed.AppConstants
import unnamed.Call
import unnamed.HttpResponse
import unnamed.JsonObject
import unnamed.ResponseCallback
import unnamed.ResponseParser
import unnamed.ValueConverter
import java.io.IOException

class PublishRuleCallback(private val callback: ((Long?) -> Unit)?, private val activity: BaseActivity) : ResponseCallback() {
    @Throws(IOException::class)
    override fun parseNetworkResponse(response: HttpResponse, id: Int): Any? {
        return ResponseParser.parse(response.body)
    }

    override fun onResponse(data: Any?, id: Int) {
        val jo = data as JsonObject?
        if (jo != null) {
            val d = jo.getJsonObject("data")
            if ("1" == jo.get("code") && d != null) {
                val publishRuleId = ValueConverter.toLong(d.get("publishRuleId"))
                callback?.invoke(publishRuleId)
            }
        } else {
            activity.showToast(AppConstants.NETWORK_ERROR_MESSAGE)
        }
    }

    override fun onError(call: Call, e: Exception, id: Int) {
    }
}

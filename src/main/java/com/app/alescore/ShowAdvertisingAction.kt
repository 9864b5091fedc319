/*
 * Holds the JSON for one ad. When invoked, it passes that JSON and activity.activity to
 * MainActivity.onAdvertiseClick.
 */
package com.app.alescore

import com.alibaba.fastjson.JSONObject as JsonObject

/**
 * 点击广告跳转详情
 */
class ShowAdvertisingAction(
    private val activity: BKMatchInfoActivity,
    private val json: JsonObject
) : () -> Unit {
    override fun invoke() {
        MainActivity.onAdvertiseClick(activity.activity, json)
    }
}

/*
 * Forwards a click to MainActivity.onAdvertiseClick, passing fbActivity's activity and the
 * advertising JSON given at construction.
 */
package com.app.alescore

import com.alibaba.fastjson.JSONObject

class AdvertisingDismissAction(private val fbActivity: FBMatchInfoActivity, private val json: JSONObject) : Function0<Unit> {
    override fun invoke(): Unit {
        MainActivity.Companion.onAdvertiseClick(fbActivity.activity, json)
    }
}

/*
 * Passes non-null JSON to sendTaskFinishBroadcast with type 6; null is dropped.
 */
package com.app.alescore

import com.alibaba.fastjson.JSONObject

object LocalReceiverType6Handler : (JSONObject?) -> Unit {
    override fun invoke(json: JSONObject?) {
        json?.let { MainActivity.sendTaskFinishBroadcast(6, it) }
    }
}

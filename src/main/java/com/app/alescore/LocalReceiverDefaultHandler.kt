/*
 * Passes non-null JSON to sendTaskFinishBroadcast with type 1; null is dropped.
 */
package com.app.alescore

import com.alibaba.fastjson.JSONObject

object LocalReceiverDefaultHandler : (JSONObject?) -> Unit {
    override fun invoke(json: JSONObject?) {
        json?.let { MainActivity.sendTaskFinishBroadcast(1, it) }
    }
}

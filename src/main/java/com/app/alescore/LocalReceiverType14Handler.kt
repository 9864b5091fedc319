/*
 * Passes non-null JSON to sendTaskFinishBroadcast with type 14; null is dropped.
 */
package com.app.alescore

import com.alibaba.fastjson.JSONObject

object LocalReceiverType14Handler : (JSONObject?) -> Unit {
    override fun invoke(json: JSONObject?) {
        json?.let { MainActivity.sendTaskFinishBroadcast(14, it) }
    }
}

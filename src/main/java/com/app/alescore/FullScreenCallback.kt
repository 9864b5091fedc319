/*
 * Sends a non-null result to MainActivity.sendTaskFinishBroadcast with code 4. A null result is
 * dropped.
 */
package com.app.alescore

import com.alibaba.fastjson.JSONObject as JsonObject

object FullScreenCallback : (JsonObject?) -> Unit {
    override fun invoke(result: JsonObject?) {
        result?.let {
            MainActivity.sendTaskFinishBroadcast(4, it)
        }
    }
}

/*
 * Forwards a non-null message as a task-finish broadcast with code 7; null is ignored.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import com.alibaba.fastjson.JSONObject as JsonObject

object MessageDispatcher : (JsonObject?) -> Unit {

    override fun invoke(message: JsonObject?) {
        if (message == null) return
        MainActivity.sendTaskFinishBroadcast(7, message)
    }
}

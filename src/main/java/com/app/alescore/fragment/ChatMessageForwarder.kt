/*
 * Broadcasts a non-null message as a task-finished event with code 7. A null input does nothing.
 */
package com.app.alescore.fragment

import com.app.alescore.MainActivity
import com.alibaba.fastjson.JSONObject as JsonObject

object ChatMessageForwarder : (JsonObject?) -> Unit {
    override fun invoke(qg: JsonObject?) {
        qg?.apply {
            MainActivity.sendTaskFinishBroadcast(7, this)
        }
    }
}

/*
 * Picks a view type for each event row: eventType 1000 gives type 1, and every other value,
 * including a missing field read as 0, gives type 0.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject as JsonObject
import com.chad.library.adapter.base.util.MultiTypeDelegate

class PlayerEventTypeResolver : MultiTypeDelegate<JsonObject>() {

    override fun getItemType(t: JsonObject): Int {
        val data: JsonObject = t as JsonObject
        return when (data.getIntValue("eventType")) {
            1000 -> {
                1
            }
            else -> {
                0
            }
        }
    }
}

package com.app.alescore.fragment

import unnamed.JsonObject
import unnamed.MultiTypeDelegate

class PlayerEventTypeResolver : MultiTypeDelegate() {

    override fun getItemType(t: Any): Int {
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

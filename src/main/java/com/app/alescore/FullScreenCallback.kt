package com.app.alescore

import unnamed.JsonObject

object FullScreenCallback : (JsonObject?) -> Unit {
    override fun invoke(result: JsonObject?) {
        result?.let {
            MainActivity.sendTaskFinishBroadcast(4, it)
        }
    }
}

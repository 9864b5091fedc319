/*
 * Returns football.getMainNet(6) only when football.labelEnd has "enable" true; otherwise it
 * returns null without calling it, and a missing flag counts as false.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope
import com.alibaba.fastjson.JSONObject as JsonObject

class EndNet(val football: FragmentLiveMatchFootball) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val labelEnd = football.labelEnd
        return if (labelEnd.getBooleanValue("enable")) {
            football.getMainNet(6)
        } else null
    }
}

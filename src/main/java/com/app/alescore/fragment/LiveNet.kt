/*
 * Returns football.getMainNet(1) only when football.labelLive has "enable" true; otherwise it
 * returns null without calling it, and a missing flag counts as false.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope
import com.alibaba.fastjson.JSONObject as JsonObject

class LiveNet(val football: FragmentLiveMatchFootball) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val labelLive = football.labelLive
        return if (labelLive.getBooleanValue("enable")) {
            football.getMainNet(1)
        } else null
    }
}

/*
 * Returns football.getMainNet(7) only when football.labelNoStart has "enable" true; otherwise it
 * returns null without calling it, and a missing flag counts as false.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope
import com.alibaba.fastjson.JSONObject as JsonObject

class NoStartNet(val football: FragmentLiveMatchFootball) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        val labelNoStart = football.labelNoStart
        return if (labelNoStart.getBooleanValue("enable")) {
            football.getMainNet(7)
        } else null
    }
}

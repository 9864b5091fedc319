/*
 * Runs the main match query with argument 1 only when labelLive has enable set to true; otherwise
 * it resolves to null without sending any request.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject

import kotlinx.coroutines.CoroutineScope

class LiveMatchNetTask(val basketball: FragmentLiveMatchBasketball) :
    suspend (CoroutineScope) -> JSONObject? {
    override suspend fun invoke(scope: CoroutineScope): JSONObject? {
        return if (basketball.labelLive.getBooleanValue("enable")) {
            basketball.getMainNet(1)
        } else {
            null
        }
    }
}

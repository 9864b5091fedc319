/*
 * Runs the main match query with argument 6 only when labelEnd has enable set to true; otherwise
 * it resolves to null without sending any request.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject

import kotlinx.coroutines.CoroutineScope

class EndMatchNetTask(val basketball: FragmentLiveMatchBasketball) :
    suspend (CoroutineScope) -> JSONObject? {
    override suspend fun invoke(scope: CoroutineScope): JSONObject? {
        return if (basketball.labelEnd.getBooleanValue("enable")) {
            basketball.getMainNet(6)
        } else {
            null
        }
    }
}

/*
 * Runs the main match query with argument 7 only when labelNoStart has enable set to true;
 * otherwise it resolves to null without sending any request.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject

import kotlinx.coroutines.CoroutineScope

class NoStartMatchNetTask(val basketball: FragmentLiveMatchBasketball) :
    suspend (CoroutineScope) -> JSONObject? {
    override suspend fun invoke(scope: CoroutineScope): JSONObject? {
        return if (basketball.labelNoStart.getBooleanValue("enable")) {
            basketball.getMainNet(7)
        } else {
            null
        }
    }
}

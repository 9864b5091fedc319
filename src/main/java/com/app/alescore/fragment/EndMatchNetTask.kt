package com.app.alescore.fragment

import com.alibaba.fastjson.JSONArray

import kotlinx.coroutines.CoroutineScope

class EndMatchNetTask(val basketball: FragmentLiveMatchBasketball) :
    suspend (CoroutineScope) -> JSONArray? {
    override suspend fun invoke(scope: CoroutineScope): JSONArray? {
        return if (basketball.labelEnd.getBooleanValue("enable")) {
            basketball.getMainNet(6)
        } else {
            null
        }
    }
}

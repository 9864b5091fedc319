package com.app.alescore.fragment

import com.alibaba.fastjson.JSONArray

import kotlinx.coroutines.CoroutineScope

class LiveMatchNetTask(val basketball: FragmentLiveMatchBasketball) :
    suspend (CoroutineScope) -> JSONArray? {
    override suspend fun invoke(scope: CoroutineScope): JSONArray? {
        return if (basketball.labelLive.getBooleanValue("enable")) {
            basketball.getMainNet(1)
        } else {
            null
        }
    }
}

package com.app.alescore.fragment

import com.alibaba.fastjson.JSONArray

import kotlinx.coroutines.CoroutineScope

class NoStartMatchNetTask(val basketball: FragmentLiveMatchBasketball) :
    suspend (CoroutineScope) -> JSONArray? {
    override suspend fun invoke(scope: CoroutineScope): JSONArray? {
        return if (basketball.labelNoStart.getBooleanValue("enable")) {
            basketball.getMainNet(7)
        } else {
            null
        }
    }
}

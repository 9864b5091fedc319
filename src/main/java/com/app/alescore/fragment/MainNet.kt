package com.app.alescore.fragment

import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.CoroutineScope

class MainNet(
    private val forecast: FragmentExploreForecast
) : suspend (CoroutineScope) -> JSONObject? {
    override suspend fun invoke(scope: CoroutineScope): JSONObject? {
        return forecast.getMainNet()
    }
}

/*
 * Wraps the fragment's getMainNet call as a suspend function of a CoroutineScope, so it runs with
 * the same shape as the request classes beside it.
 */
package com.app.alescore.fragment

import com.alibaba.fastjson.JSONArray
import kotlinx.coroutines.CoroutineScope

class MainNet(
    private val forecast: FragmentExploreForecast
) : suspend (CoroutineScope) -> JSONArray? {
    override suspend fun invoke(scope: CoroutineScope): JSONArray? {
        return forecast.getMainNet()
    }
}

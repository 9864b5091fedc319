/*
 * Reads the global config entry alescore_google_play_score and, when its googlePlayScore flag is
 * true, calls mainActivity.startStoreScore with the page name. The request runs in an IO async
 * child of the given scope, and invoke suspends until that child finishes.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSON as JsonParser

/**
 * 查询全局配置，开启时跳转应用市场评分
 */
class StartStoreScoreAction(
    private val mainActivity: MainActivity,
    private val pageName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val net = scope.async(Dispatchers.IO) {
            val params = MainActivity.createCommonForNet(mainActivity.activity, "getConfigGlobal")
            params.put("configKey", "alescore_google_play_score")
            try {
                val postBody = params.toJSONString()
                // Unlike the fetchers, this request passes no retry map.
                val responseBody = HttpClient(
                    HttpRequest(
                        "https://api.sportsdata.example/league/data",
                        null,
                        null,
                        null,
                        postBody,
                        null,
                        0
                    )
                ).execute().body!!
                // When a data object is present, its flag is returned straight from the async
                // block, and getBooleanValue gives false if the flag is missing.
                JsonParser.parseObject(responseBody.string())?.getJSONObject("data")?.let {
                    return@async it.getBooleanValue("googlePlayScore")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Any failure or missing data object ends here as false, so no store rating is
            // started.
            false
        }
        if (net.await()) {
            mainActivity.startStoreScore(pageName)
        }
    }
}

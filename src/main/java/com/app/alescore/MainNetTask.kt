package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import com.alibaba.fastjson.JSONObject as JsonObject

/**
 * 获取任务
 * @param rankActivity FBRankDisparityActivity
 */
class MainNetTask(private val rankActivity: FBRankDisparityActivity) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        return rankActivity.getMainNet()
    }
}

/*
 * Wraps rankActivity.getMainNet as a suspend task that takes a CoroutineScope and returns its
 * array, or null, unchanged.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope
import com.alibaba.fastjson.JSONArray as JsonArray

/**
 * 获取任务
 * @param rankActivity FBRankDisparityActivity
 */
class MainNetTask(private val rankActivity: FBRankDisparityActivity) : suspend (CoroutineScope) -> JsonArray? {
    override suspend fun invoke(scope: CoroutineScope): JsonArray? {
        return rankActivity.getMainNet()
    }
}

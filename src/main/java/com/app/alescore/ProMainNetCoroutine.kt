/*
 * Exposes the owner activity's mainNet value as a suspend function of a CoroutineScope. The value
 * is returned as is, and the scope is unused.
 */
package com.app.alescore

import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.CoroutineScope

class ProMainNetCoroutine(private val owner: ExploreProDetailsActivity) : suspend (CoroutineScope) -> JSONObject? {
    override suspend fun invoke(scope: CoroutineScope): JSONObject? {
        val detail = owner.mainNet
        return detail
    }
}

/*
 * Exposes the owner activity's listNet value as a suspend function of a CoroutineScope. The value
 * is returned as is, and the scope is unused.
 */
package com.app.alescore

import com.alibaba.fastjson.JSONArray
import kotlinx.coroutines.CoroutineScope

class ListNetCoroutine(private val owner: ExploreProDetailsActivity) : suspend (CoroutineScope) -> JSONArray? {
    override suspend fun invoke(scope: CoroutineScope): JSONArray? {
        val details = owner.listNet
        return details
    }
}

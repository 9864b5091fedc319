/*
 * Suspend function object that, when run in a scope, returns the screen's getDefaultSortNet
 * result.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope

class DefaultSortCoroutine(private val activity: CollectBKPlayerManagerActivity) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(pCoroutineScope: CoroutineScope): Any? {
        return activity.getDefaultSortNet()
    }

}

/*
 * Wraps SearchBKPlayerActivity.getAllNotCollectNet as a suspend function; the CoroutineScope
 * argument is ignored and the result is returned unchanged.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope

internal class LeagueNetLoader(private val activity: SearchBKPlayerActivity) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(p1: CoroutineScope): Any? {
        return activity.getAllNotCollectNet()
    }
}

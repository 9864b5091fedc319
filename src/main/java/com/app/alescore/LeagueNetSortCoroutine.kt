/*
 * A suspending function object that returns whatever the owner's getDefaultSortNet returns.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope

class LeagueNetSortCoroutine(private val owner: CollectBKTeamManagerActivity) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = owner.getDefaultSortNet()
}

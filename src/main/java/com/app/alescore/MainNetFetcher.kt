/*
 * When invoked, it returns the activity's mainNet value as it is at call time.
 */
package com.app.alescore

import kotlinx.coroutines.CoroutineScope

class MainNetFetcher(private val activity: ExploreProUserHomeActivity) : suspend (CoroutineScope) -> Any? {
    override suspend operator fun invoke(scope: CoroutineScope): Any? {
        return activity.mainNet
    }
}

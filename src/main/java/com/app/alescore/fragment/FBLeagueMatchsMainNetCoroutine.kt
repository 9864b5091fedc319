/*
 * Suspend function value that delegates to the fragment's getMainNet; the passed scope is unused.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope

class FBLeagueMatchsMainNetCoroutine(private val fragment: FragmentFBLeagueMatchsKt) :
    suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope) = fragment.getMainNet()
}

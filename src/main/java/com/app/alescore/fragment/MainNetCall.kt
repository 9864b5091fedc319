/*
 * Suspend-lambda wrapper that returns the fragment's getMainNet result unchanged and ignores the
 * scope.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope

class MainNetCall(private val fragment: FragmentChangeOfOddsAll) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return fragment.getMainNet()
    }
}

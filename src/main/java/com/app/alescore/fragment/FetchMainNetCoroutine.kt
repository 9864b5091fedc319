/*
 * Suspend block that returns the page's getMainNet result for the stored index i, ignoring the
 * scope.
 */
package com.app.alescore.fragment

import kotlinx.coroutines.CoroutineScope

class FetchMainNetCoroutine(
	private val page: FragmentMainFootballPage,
	private val i: Int
) : suspend (CoroutineScope) -> Boolean {
	override suspend fun invoke(scope: CoroutineScope): Boolean {
		return page.getMainNet(i)
	}
}

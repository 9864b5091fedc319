/*
 * Completion callback that cancels the client held in the reference only when the deferred ended
 * by cancellation; a null client is skipped.
 */
package com.app.alescore.fragment

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred
import unnamed.HttpClient

class GoalListCancelHandler(
	private val deferred: Deferred<Boolean>,
	private val clientRef: AtomicReference<HttpClient?>
) : (Throwable?) -> Unit {
	override fun invoke(e: Throwable?) {
		if (deferred.isCancelled) {
			clientRef.get()?.cancel()
		}
	}
}

package com.app.alescore.fragment

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred
import unnamed.HttpClient

class CancelOnThrowable(
	private val deferred: Deferred<Boolean>,
	private val clientRef: AtomicReference<HttpClient?>
) : (Throwable?) -> Unit {
	override fun invoke(e: Throwable?) {
		// Aborts the running request once the deferred has been cancelled
		if (deferred.isCancelled) {
			clientRef.get()?.cancel()
		}
	}
}

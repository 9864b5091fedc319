/*
 * Cancels the client currently held in the shared reference, but only when the Deferred reports
 * isCancelled, which kotlinx also sets when it failed. Plain completion does nothing.
 */
package com.app.alescore

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred
import unnamed.HttpClient

class LiveScoreCancelHandler(
    private val deferred: Deferred<Boolean>,
    private val httpRef: AtomicReference<HttpClient?>
) : (Throwable?) -> Unit {
    override fun invoke(t: Throwable?) = if (deferred.isCancelled) {
        httpRef.get()?.cancel()
        Unit
    } else Unit

}

/*
 * Completion callback that, only when the deferred ended by cancellation, cancels whichever HTTP
 * client the shared reference holds.
 */
package com.app.alescore.fragment

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred
import unnamed.HttpClient

class CancelRequestHandler(val deferred: Deferred<Boolean>, val client: AtomicReference<HttpClient?>) : (Throwable?) -> Unit by {
    if (deferred.isCancelled) {
        client.get()?.cancel()
    }
}

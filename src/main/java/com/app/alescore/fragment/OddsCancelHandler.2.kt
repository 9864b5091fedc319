/*
 * Completion handler that cancels the in-flight odds HTTP client only if the watched Deferred was
 * cancelled; with no stored client it does nothing.
 */
package com.app.alescore.fragment

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred
import unnamed.HttpClient

class OddsCancelHandler(
    private val cancelled: Deferred<Boolean>,
    private val client: AtomicReference<HttpClient?>
) : (Throwable?) -> Unit {

    override fun invoke(e: Throwable?) {
        if (cancelled.isCancelled) {
            client.get()?.cancel()
        }
    }
}

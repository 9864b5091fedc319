package com.app.alescore.fragment

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Deferred

import unnamed.HttpClient

// Cancels the pending request once the deferred result has been cancelled
class LiveScoreRefreshCancelHandler(
    val deferred: Deferred<Boolean>,
    val client: AtomicReference<HttpClient?>
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (deferred.isCancelled) {
            client.get()?.cancel()
        }
    }
}

package com.app.alescore.fragment

import kotlinx.coroutines.Deferred
import unnamed.HttpClient
import java.util.concurrent.atomic.AtomicReference

/** Cancels the running odds request once its job has been cancelled. */
class OddsCancelHandler(
    private val deferred: Deferred<Boolean>,
    private val ref: AtomicReference<HttpClient?>
) : (Throwable?) -> Unit {
    override operator fun invoke(p1: Throwable?) {
        if (deferred.isCancelled) {
            ref.get()?.cancel()
        }
    }
}

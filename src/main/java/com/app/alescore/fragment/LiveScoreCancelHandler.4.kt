/*
 * Completion callback: if the live-score Deferred ended in a cancelled state, it cancels whatever
 * HTTP client the shared reference currently holds; a null reference is skipped.
 */
package com.app.alescore.fragment

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Deferred
import unnamed.HttpClient

/**
 * 实时比分更新取消处理
 */
class LiveScoreCancelHandler(
    private val deferred: Deferred<Boolean>,
    private val clientRef: AtomicReference<HttpClient?>
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        if (deferred.isCancelled) {
            clientRef.get()?.cancel()
        }
    }
}

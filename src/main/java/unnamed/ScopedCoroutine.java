/*
 * Wraps a suspend block so that this coroutine is both the block's receiver scope and its
 * completion, making the block's outcome this job's outcome.
 */
package unnamed;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.intrinsics.CancellableKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;


/**
 * Coroutine that starts lazily; the block is prepared at construction and started from onStart.
 */
public final class ScopedCoroutine extends AbstractCoroutine<Unit> {
    public final Continuation<Unit> deferred;

    public ScopedCoroutine(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        // The false active flag makes the job begin in the new state, so onStart runs only when
        // the job is started.
        super(context, true, false);
        this.deferred = IntrinsicsKt.createCoroutineUnintercepted(block, this, this);
    }

    @Override
    public void onStart() {
        // Dispatches through the context's interceptor and honours a cancellation that happens
        // before the block first runs.
        CancellableKt.startCoroutineCancellable(this.deferred, this);
    }
}

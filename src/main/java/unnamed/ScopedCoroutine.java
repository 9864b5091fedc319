package unnamed;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;


/**
 * Coroutine that starts lazily; the block is prepared at construction and started from U.
 */
public final class ScopedCoroutine extends ca1 {
    public final Continuation<Unit> deferred;

    public ScopedCoroutine(ik context, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        super(context, false);
        this.deferred = vf0.d(block, this, this);
    }

    @Override
    public void U() {
        // Starts the prepared continuation when the coroutine is activated.
        BuildersKt.h(this.deferred, this);
    }
}

/*
 * Outer coroutine of the add path. CollectManager.collect starts it in GlobalScope with the app's
 * default error handler. It immediately launches CollectRequest on the IO dispatcher within its
 * own scope and returns without waiting.
 */
package unnamed;

import android.content.Context;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import com.alibaba.fastjson.JSONArray;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.app.alescore.util.CollectManager$collect$1$1", f = "CollectManager.kt", l = {}, m = "invokeSuspend")
/* compiled from: CollectManager.kt */
public final class CollectSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final JSONArray $ids;
    public final int $type;
    // Scope passed to create; invokeSuspend launches the child in it, so the request is a child of
    // this coroutine.
    public Object L$0;

    public CollectSuspend(Context context, int i, JSONArray jsonArray, Continuation<? super CollectSuspend> continuation) {
        super(2, (Continuation) continuation);
        this.$context = context;
        this.$type = i;
        this.$ids = jsonArray;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Each start gets a new instance that keeps the captured values and records the scope.
        CollectSuspend collectSuspend = new CollectSuspend(this.$context, this.$type, this.$ids, (Continuation) continuation);
        collectSuspend.L$0 = value;
        return (Continuation<Unit>) (Continuation) collectSuspend;
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        // Calls create, then invokeSuspend with Unit, which runs the body at once on the calling
        // thread.
        return ((CollectSuspend) (Continuation) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineUtils.throwOnFailure($result);
        BuildersKt.launch((CoroutineScope) this.L$0, Dispatchers.getIO(), CoroutineStart.DEFAULT, new CollectRequest(this.$context, this.$type, this.$ids, null));
        return Unit.INSTANCE;
    }
}

/*
 * Outer coroutine of a sync. CollectManager.syncFromServer starts it in GlobalScope with the app's
 * default error handler. It only launches SyncFromServerRequest on the IO dispatcher inside its
 * own scope and returns without waiting. The HTTP work and the callback therefore run on an IO
 * thread rather than inside the call to syncFromServer.
 */
package unnamed;

import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import com.alibaba.fastjson.JSONArray;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.app.alescore.util.CollectManager$syncFromServer$1", f = "CollectManager.kt", l = {}, m = "invokeSuspend")
/* compiled from: CollectManager.kt */
public final class SyncFromServerSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final JSONArray $types;
    public final Function0<Unit> $callback;
    // Scope received by create; the launch in invokeSuspend uses it, so the request coroutine is a
    // child of this one.
    public Object L$0;

    public SyncFromServerSuspend(Context context, JSONArray jsonArray, Function0<Unit> function0, Continuation<? super SyncFromServerSuspend> continuation) {
        super(2, (Continuation) continuation);
        this.$context = context;
        this.$types = jsonArray;
        this.$callback = function0;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Each start builds a fresh instance with the same types and callback and records the
        // scope on it.
        SyncFromServerSuspend syncFromServerSuspend = new SyncFromServerSuspend(this.$context, this.$types, this.$callback, (Continuation) continuation);
        syncFromServerSuspend.L$0 = value;
        return (Continuation<Unit>) (Continuation) syncFromServerSuspend;
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        // Runs create, then the body with Unit, and returns the body's Unit result.
        return ((SyncFromServerSuspend) (Continuation) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineUtils.throwOnFailure($result);
        BuildersKt.launch((CoroutineScope) this.L$0, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SyncFromServerRequest(this.$context, this.$types, this.$callback, null));
        return Unit.INSTANCE;
    }
}

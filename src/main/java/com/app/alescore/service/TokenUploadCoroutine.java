/*
 * Outer step of the token upload: it receives a CoroutineScope and launches TokenPostCoroutine in
 * it on the IO dispatcher, so the network request runs off the caller's thread while this step
 * returns at once.
 */
package com.app.alescore.service;

import android.content.Context;

import com.google.android.gms.tasks.Task;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import unnamed.CoroutineUtils;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

@DebugMetadata(c = "com.app.alescore.service.FMService$Companion$sendTokenToServer$1$1", f = "FMService.kt", l = {}, m = "invokeSuspend")
public final class TokenUploadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the CoroutineScope; invoke and create set it before invokeSuspend runs, and
    // invokeSuspend casts it back to launch the child.
    public Object L$0;
    public final Context $context;
    public final Task<String> $task;

    public TokenUploadCoroutine(Context context, Task<String> task, Continuation<? super TokenUploadCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$context = context;
        this.$task = task;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        TokenUploadCoroutine tokenUploadCoroutine = new TokenUploadCoroutine(this.$context, this.$task, (Continuation) obj2);
        tokenUploadCoroutine.L$0 = (CoroutineScope) obj;
        Unit unit = Unit.INSTANCE;
        tokenUploadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        TokenUploadCoroutine tokenUploadCoroutine = new TokenUploadCoroutine(this.$context, this.$task, (Continuation) continuation);
        tokenUploadCoroutine.L$0 = obj;
        return (Continuation<Unit>) (Continuation) tokenUploadCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.L$0;
        // The child gets a null continuation because launch creates its own running instance
        // through create; the same context and task are passed down so the post reads the token
        // from this task. The returned Job is not kept, so this step neither waits for nor cancels
        // the post.
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new TokenPostCoroutine(this.$context, this.$task, (Continuation) null));
        return Unit.INSTANCE;
    }
}

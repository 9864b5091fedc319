package unnamed;

import android.content.Context;

@sn(c = "com.app.alescore.util.CollectManager$syncFromServer$1", f = "CollectManager.kt", l = {}, m = "invokeSuspend")
/* compiled from: CollectManager.kt */
public final class SyncFromServerSuspend extends ub1 implements f70 {
    public final Context $context;
    public final hg0 $types;
    public final q60<qg1> $callback;
    public Object L$0;

    public SyncFromServerSuspend(Context context, hg0 jsonArray, q60<qg1> function0, vj<? super SyncFromServerSuspend> continuation) {
        super(2, (vj) continuation);
        this.$context = context;
        this.$types = jsonArray;
        this.$callback = function0;
    }

    @Override
    public final vj<qg1> create(Object value, vj<?> continuation) {
        SyncFromServerSuspend syncFromServerSuspend = new SyncFromServerSuspend(this.$context, this.$types, this.$callback, (vj) continuation);
        // The scope is stored so invokeSuspend can launch the child request in it.
        syncFromServerSuspend.L$0 = value;
        return (vj<qg1>) (vj) syncFromServerSuspend;
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((SyncFromServerSuspend) create(coroutineScope, (vj) continuation)).invokeSuspend(qg1.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineUtils.throwOnFailure($result);
        // This coroutine ends right after the launch; the request runs on its own.
        p12.f((rk) this.L$0, lq.c, 0, new SyncFromServerRequest(this.$context, this.$types, this.$callback, null), 2, null);
        return qg1.a;
    }
}

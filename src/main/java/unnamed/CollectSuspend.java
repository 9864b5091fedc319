package unnamed;

import android.content.Context;

@sn(c = "com.app.alescore.util.CollectManager$collect$1$1", f = "CollectManager.kt", l = {}, m = "invokeSuspend")
/* compiled from: CollectManager.kt */
public final class CollectSuspend extends ub1 implements f70 {
    public final Context $context;
    public final hg0 $ids;
    public final int $type;
    public Object L$0;

    public CollectSuspend(Context context, int i, hg0 jsonArray, vj<? super CollectSuspend> continuation) {
        super(2, (vj) continuation);
        this.$context = context;
        this.$type = i;
        this.$ids = jsonArray;
    }

    @Override
    public final vj<qg1> create(Object value, vj<?> continuation) {
        CollectSuspend collectSuspend = new CollectSuspend(this.$context, this.$type, this.$ids, (vj) continuation);
        // Kept so invokeSuspend can launch the request in the same scope.
        collectSuspend.L$0 = value;
        return (vj<qg1>) (vj) collectSuspend;
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((CollectSuspend) create(coroutineScope, (vj) continuation)).invokeSuspend(qg1.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineUtils.throwOnFailure($result);
        // Launching in a child coroutine keeps collect from waiting on the network.
        p12.f((rk) this.L$0, lq.c, 0, new CollectRequest(this.$context, this.$type, this.$ids, null), 2, null);
        return qg1.a;
    }
}

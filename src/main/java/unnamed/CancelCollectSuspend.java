package unnamed;

import android.content.Context;

@sn(c = "com.app.alescore.util.CollectManager$cancelCollect$1", f = "CollectManager.kt", l = {}, m = "invokeSuspend")
/* compiled from: CollectManager.kt */
public final class CancelCollectSuspend extends ub1 implements f70 {
    public final Context $context;
    public final hg0 $ids;
    public final int $type;
    public Object L$0;

    public CancelCollectSuspend(Context context, int i, hg0 jsonArray, vj<? super CancelCollectSuspend> continuation) {
        super(2, (vj) continuation);
        this.$context = context;
        this.$type = i;
        this.$ids = jsonArray;
    }

    @Override
    public final vj<qg1> create(Object value, vj<?> continuation) {
        CancelCollectSuspend cancelCollectSuspend = new CancelCollectSuspend(this.$context, this.$type, this.$ids, (vj) continuation);
        // The scope passed to create is kept, so invokeSuspend can launch the child coroutine in
        // it.
        cancelCollectSuspend.L$0 = value;
        return (vj<qg1>) (vj) cancelCollectSuspend;
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((CancelCollectSuspend) create(coroutineScope, (vj) continuation)).invokeSuspend(qg1.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineUtils.throwOnFailure($result);
        // The network work is launched in a child, so this body returns at once.
        p12.f((rk) this.L$0, lq.c, 0, new CancelCollectRequest(this.$context, this.$type, this.$ids, null), 2, null);
        return qg1.a;
    }
}

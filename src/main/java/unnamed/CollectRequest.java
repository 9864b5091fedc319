package unnamed;

import android.content.Context;

import com.app.alescore.MainActivity;

@sn(c = "com.app.alescore.util.CollectManager$collect$1$1$1", f = "CollectManager.kt", l = {}, m = "invokeSuspend")
/* compiled from: CollectManager.kt */
public final class CollectRequest extends ub1 implements f70 {
    public final Context $context;
    public final hg0 $ids;
    public final int $type;

    public CollectRequest(Context context, int i, hg0 jsonArray, vj<? super CollectRequest> continuation) {
        super(2, (vj) continuation);
        this.$context = context;
        this.$type = i;
        this.$ids = jsonArray;
    }

    @Override
    public final vj<qg1> create(Object value, vj<?> continuation) {
        return (vj<qg1>) (vj) new CollectRequest(this.$context, this.$type, this.$ids, (vj) continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((CollectRequest) create(coroutineScope, (vj) continuation)).invokeSuspend(qg1.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineUtils.throwOnFailure($result);
        qg0 params = MainActivity.Companion.createCommonForNet(this.$context, "deviceAttention");
        qg0 attentionMap = new qg0();
        attentionMap.put(String.valueOf(this.$type), this.$ids);
        params.put("attentionMap", attentionMap);
        params.put("operType", (Number) 1);
        params.put("isAll", (Object) false);
        // Failures are swallowed with nothing logged. The finish broadcast below is still sent
        // with collected = 1.
        try {
            new HttpClient(new HttpRequest("https://api.sportsdata.example/league/data", null, null, null, params.d(), null, 0)).execute();
        } catch (Exception e) {
        }
        CollectManager.INSTANCE.sendCollectNetFinish(this.$context, this.$type, 1, this.$ids);
        return qg1.a;
    }
}

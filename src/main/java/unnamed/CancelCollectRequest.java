package unnamed;

import android.content.Context;

import com.app.alescore.MainActivity;

@sn(c = "com.app.alescore.util.CollectManager$cancelCollect$1$1", f = "CollectManager.kt", l = {}, m = "invokeSuspend")
/* compiled from: CollectManager.kt */
public final class CancelCollectRequest extends ub1 implements f70 {
    public final Context $context;
    public final hg0 $ids;
    public final int $type;

    public CancelCollectRequest(Context context, int i, hg0 jsonArray, vj<? super CancelCollectRequest> continuation) {
        super(2, (vj) continuation);
        this.$context = context;
        this.$type = i;
        this.$ids = jsonArray;
    }

    @Override
    public final vj<qg1> create(Object value, vj<?> continuation) {
        return (vj<qg1>) (vj) new CancelCollectRequest(this.$context, this.$type, this.$ids, (vj) continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((CancelCollectRequest) create(coroutineScope, (vj) continuation)).invokeSuspend(qg1.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineUtils.throwOnFailure($result);
        qg0 params = MainActivity.Companion.createCommonForNet(this.$context, "deviceAttention");
        qg0 attentionMap = new qg0();
        // Keyed by the type number as a string, for example type 3 maps to "3".
        attentionMap.put(String.valueOf(this.$type), this.$ids);
        params.put("attentionMap", attentionMap);
        params.put("operType", (Number) 2);
        params.put("isAll", (Object) false);
        // Failures are only printed. The finish broadcast below still goes out, so receivers
        // cannot tell success from failure.
        try {
            new HttpClient(new HttpRequest("https://api.sportsdata.example/league/data", null, null, null, params.d(), null, 0)).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CollectManager.INSTANCE.sendCollectNetFinish(this.$context, this.$type, 0, this.$ids);
        return qg1.a;
    }
}

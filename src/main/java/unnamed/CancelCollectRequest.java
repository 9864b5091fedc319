/*
 * Coroutine body that tells the server to drop a set of followed ids for one type, then announces
 * that the network step has ended. CancelCollectSuspend launches it on the IO dispatcher. It
 * builds the request from the captured context, type and ids and blocks on the HTTP call. Whether
 * or not the call succeeded, it finally calls CollectManager.sendCollectNetFinish with collected
 * 0.
 */
package unnamed;

import android.content.Context;

import com.app.alescore.MainActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import com.zhy.http.okhttp.request.PostStringRequest;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.app.alescore.util.CollectManager$cancelCollect$1$1", f = "CollectManager.kt", l = {}, m = "invokeSuspend")
/* compiled from: CollectManager.kt */
public final class CancelCollectRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final JSONArray $ids;
    public final int $type;

    public CancelCollectRequest(Context context, int i, JSONArray jsonArray, Continuation<? super CancelCollectRequest> continuation) {
        super(2, (Continuation) continuation);
        this.$context = context;
        this.$type = i;
        this.$ids = jsonArray;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Makes a fresh instance that carries the same captured values; the scope argument is not
        // kept.
        return (Continuation<Unit>) (Continuation) new CancelCollectRequest(this.$context, this.$type, this.$ids, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((CancelCollectRequest) (Continuation) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineUtils.throwOnFailure($result);
        JSONObject params = MainActivity.Companion.createCommonForNet(this.$context, "deviceAttention");
        JSONObject attentionMap = new JSONObject();
        // The server keys ids by type as a string; type 3 with ids [101,102] gives
        // {"3":[101,102]}.
        attentionMap.put(String.valueOf(this.$type), this.$ids);
        params.put("attentionMap", attentionMap);
        // The cancel path sends operType 2, where CollectRequest sends 1.
        params.put("operType", (Number) 2);
        params.put("isAll", (Object) false);
        try {
            new HttpClient(new PostStringRequest("https://api.sportsdata.example/league/data", null, null, null, params.toJSONString(), null, 0)).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CollectManager.INSTANCE.sendCollectNetFinish(this.$context, this.$type, 0, this.$ids);
        return Unit.INSTANCE;
    }
}

/*
 * Completion hook for CollectManager.fetchCollected when the cache was stale. After the sync, it
 * passes the type's fresh list, or an empty array for a missing or null entry, to the wrapped
 * callback.
 */
package unnamed;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.alibaba.fastjson.JSONArray;
import kotlin.jvm.functions.Function0;


/* compiled from: CollectManager.kt */
public final class FetchCallbackCached extends Lambda implements Function0 {
    public final Function1<JSONArray, Unit> $callback;
    public final int $type;

    public FetchCallbackCached(Function1<? super JSONArray, Unit> $callback2, int $type2) {
        super(0);
        this.$callback = (Function1<JSONArray, Unit>) $callback2;
        this.$type = $type2;
    }

    @Override
    public Object invoke() {
        // Runs on the IO thread that did the sync, and does nothing when no callback was given.
        Function1<JSONArray, Unit> function1 = this.$callback;
        if (function1 != null) {
            JSONArray result = CollectManager.collectedByType.get(this.$type);
            if (result == null) {
                result = new JSONArray();
            }
            function1.invoke(result);
        }
        return Unit.INSTANCE;
    }
}

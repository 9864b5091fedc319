/*
 * Coroutine body that pulls the followed ids for the requested types from the server into
 * CollectManager's cache. It posts a deviceAttentionSynch request with typeList and saves five
 * sort flags from the response into shared preferences. It then replaces collectedByType for each
 * requested type under the CollectManager lock, stamps lastSyncTimes for those types, and finally
 * runs the callback. SyncFromServerSuspend launches it on the IO dispatcher, so the callback runs
 * there too.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;

import com.app.alescore.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSON;
import okhttp3.ResponseBody;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import com.zhy.http.okhttp.request.PostStringRequest;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.app.alescore.util.CollectManager$syncFromServer$1$1", f = "CollectManager.kt", l = {}, m = "invokeSuspend")
/* compiled from: CollectManager.kt */
public final class SyncFromServerRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final JSONArray $types;
    // Runs after the timestamps are written and outside the lock; FetchCallback and
    // FetchCallbackCached read the cache from inside it.
    public final Function0<Unit> $callback;

    public SyncFromServerRequest(Context context, JSONArray jsonArray, Function0<Unit> function0, Continuation<? super SyncFromServerRequest> continuation) {
        super(2, (Continuation) continuation);
        this.$context = context;
        this.$types = jsonArray;
        this.$callback = function0;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SyncFromServerRequest(this.$context, this.$types, this.$callback, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((SyncFromServerRequest) (Continuation) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineUtils.throwOnFailure($result);
        JSONObject params = MainActivity.Companion.createCommonForNet(this.$context, "deviceAttentionSynch");
        params.put("typeList", this.$types);
        // Counter for the stamping loop further down; it stays 0 until that loop runs.
        int index = 0;
        try {
            ResponseBody body = new HttpClient(new PostStringRequest("https://api.sportsdata.example/league/data", null, null, null, params.toJSONString(), null, 0)).execute().body();
            JSONObject json = JSON.parseObject(body != null ? body.string() : null);
            // A response with no data object skips the preference writes and leaves mapListIdValue
            // null, so each requested type is then stored as null.
            JSONObject data = json != null ? json.getJSONObject("data") : null;
            if (data != null) {
                Context context = this.$context;
                // Each flag is written to the preferences file named here in private mode (0),
                // each with its own asynchronous apply.
                context.getSharedPreferences("jhdjks", 0).edit().putBoolean("isFBLeagueSortByUser", data.getBooleanValue("ftLeagueSort")).apply();
                context.getSharedPreferences("jhdjks", 0).edit().putBoolean("isFBTeamSortByUser", data.getBooleanValue("ftTeamSort")).apply();
                context.getSharedPreferences("jhdjks", 0).edit().putBoolean("isFBPlayerSortByUser", data.getBooleanValue("ftPlayerSort")).apply();
                context.getSharedPreferences("jhdjks", 0).edit().putBoolean("isBKTeamSortByUser", data.getBooleanValue("bkTeamSort")).apply();
                context.getSharedPreferences("jhdjks", 0).edit().putBoolean("isBKPlayerSortByUser", data.getBooleanValue("bkPlayerSort")).apply();
            }
            JSONObject mapListIdValue = data != null ? data.getJSONObject("mapListId") : null;
            JSONArray jsonArray = this.$types;
            // Syncs run on several IO threads at once: one at a time may insert into the shared tables
            synchronized (CollectManager.INSTANCE) {
                // Every requested type is overwritten, even when the server sent nothing for it.
                // For example, types [0,3] with mapListId {"0":[11,12]} store [11,12] for 0 and
                // null for 3, and readers then see 3 as an empty list.
                if (jsonArray != null) {
                    int size = jsonArray.size();
                    for (int i = 0; i < size; i++) {
                        int type = jsonArray.getIntValue(i);
                        JSON collectedIds;
                        if (mapListIdValue != null) {
                            collectedIds = mapListIdValue.getJSONArray(String.valueOf(type));
                        } else {
                            collectedIds = null;
                        }
                        ((SparseArray) CollectManager.collectedByType).put(type, collectedIds);
                        CoroutineUtils.d(new StringBuilder().append("已同步：").append(type).append(" - ")
                                .append(collectedIds != null ? collectedIds.toJSONString() : null).toString());
                    }
                }
            }
        } catch (Exception e) {
            // A request or parse error is printed; the cache keeps its old lists, but the stamping
            // below still runs.
            e.printStackTrace();
        }
        JSONArray jsonArray2 = this.$types;
        // Stamping happens whatever the outcome above, so a failed sync also holds off
        // fetchCollected's resync for 30 s.
        synchronized (CollectManager.INSTANCE) {
            if (jsonArray2 != null) {
                int size = jsonArray2.size();
                for (; index < size; index++) {
                    int type = jsonArray2.getIntValue(index);
                    // Each type gets its own currentTimeMillis reading, so stamps within one sync
                    // can differ slightly.
                    CollectManager.lastSyncTimes.put(type, Long.valueOf(System.currentTimeMillis()));
                }
            }
        }
        Function0<Unit> function0 = this.$callback;
        if (function0 != null) {
            function0.invoke();
        }
        return Unit.INSTANCE;
    }
}

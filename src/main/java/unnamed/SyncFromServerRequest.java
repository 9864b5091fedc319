package unnamed;

import android.content.Context;
import android.util.SparseArray;

import com.app.alescore.MainActivity;

@sn(c = "com.app.alescore.util.CollectManager$syncFromServer$1$1", f = "CollectManager.kt", l = {}, m = "invokeSuspend")
/* compiled from: CollectManager.kt */
public final class SyncFromServerRequest extends ub1 implements f70 {
    public final Context $context;
    public final hg0 $types;
    public final q60<qg1> $callback;

    public SyncFromServerRequest(Context context, hg0 jsonArray, q60<qg1> function0, vj<? super SyncFromServerRequest> continuation) {
        super(2, (vj) continuation);
        this.$context = context;
        this.$types = jsonArray;
        this.$callback = function0;
    }

    @Override
    public final vj<qg1> create(Object value, vj<?> continuation) {
        return (vj<qg1>) (vj) new SyncFromServerRequest(this.$context, this.$types, this.$callback, (vj) continuation);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((SyncFromServerRequest) create(coroutineScope, (vj) continuation)).invokeSuspend(qg1.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineUtils.throwOnFailure($result);
        qg0 params = MainActivity.Companion.createCommonForNet(this.$context, "deviceAttentionSynch");
        params.put("typeList", this.$types);
        int index = 0;
        try {
            l41 body = new HttpClient(new HttpRequest("https://api.sportsdata.example/league/data", null, null, null, params.d(), null, 0)).execute().i;
            qg0 json = gg0.g(body != null ? body.g() : null);
            qg0 data = json != null ? json.v("data") : null;
            if (data != null) {
                Context context = this.$context;
                // Each flag is committed in its own apply. Flags are written only when the
                // response has a data object.
                context.getSharedPreferences("jhdjks", 0).edit().putBoolean("isFBLeagueSortByUser", data.o("ftLeagueSort")).apply();
                context.getSharedPreferences("jhdjks", 0).edit().putBoolean("isFBTeamSortByUser", data.o("ftTeamSort")).apply();
                context.getSharedPreferences("jhdjks", 0).edit().putBoolean("isFBPlayerSortByUser", data.o("ftPlayerSort")).apply();
                context.getSharedPreferences("jhdjks", 0).edit().putBoolean("isBKTeamSortByUser", data.o("bkTeamSort")).apply();
                context.getSharedPreferences("jhdjks", 0).edit().putBoolean("isBKPlayerSortByUser", data.o("bkPlayerSort")).apply();
            }
            qg0 mapListIdValue = data != null ? data.v("mapListId") : null;
            hg0 jsonArray = this.$types;
            if (jsonArray != null) {
                int size = jsonArray.size();
                for (int i = 0; i < size; i++) {
                    int type = jsonArray.n(i);
                    gg0 collectedIds;
                    // Without mapListId every requested type is cached as null, which clears that
                    // type's ids.
                    if (mapListIdValue != null) {
                        collectedIds = mapListIdValue.u(String.valueOf(type));
                    } else {
                        collectedIds = null;
                    }
                    ((SparseArray) CollectManager.collectedByType).put(type, collectedIds);
                    CoroutineUtils.d(new StringBuilder().append("已同步：").append(type).append(" - ")
                            .append(collectedIds != null ? collectedIds.d() : null).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stamping runs after the try, so failed syncs also count as fresh and are not retried for
        // 30 s.
        hg0 jsonArray2 = this.$types;
        if (jsonArray2 != null) {
            int size = jsonArray2.size();
            for (; index < size; index++) {
                int type = jsonArray2.n(index);
                CollectManager.lastSyncTimes.put(type, Long.valueOf(System.currentTimeMillis()));
            }
        }
        // Callers get the callback whether the request failed or succeeded.
        q60<qg1> function0 = this.$callback;
        if (function0 != null) {
            function0.invoke();
        }
        return qg1.a;
    }
}

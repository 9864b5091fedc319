/*
 * Keeps an in-memory cache of followed ids per type, changes it locally and on the server, and
 * resyncs it when it is more than 30 seconds old. collect and cancelCollect edit collectedByType
 * at once, broadcast ACTION_COLLECT_CHANGED, and launch a coroutine pair that posts the change and
 * later broadcasts ACTION_COLLECT_CHANGED_NET_FINISH. Syncs replace each requested type's list,
 * stamp lastSyncTimes on an IO thread, and run their callback after stamping.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import androidx.core.util.SparseArrayKt;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.alescore.BaseActivity;
import com.app.alescore.LoginActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.util.AppUiUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.Unit;


/* compiled from: CollectManager.kt */
public final class CollectManager {
    public static final CollectManager INSTANCE = new CollectManager();
    /**
     * Every type id that a full sync asks for: the integers 0 through 8.
     */
    public static final JSONArray allTypes;
    /**
     * Followed ids per type; a sync may store null for a type, and readers turn that null into an
     * empty array.
     */
    public static final SparseArray<JSONArray> collectedByType;
    /**
     * Epoch milliseconds of the last sync per type; a missing entry counts as never synced.
     */
    public static final SparseArray<Long> lastSyncTimes;

    static {
        JSONArray jsonArray = new JSONArray();
        jsonArray.add((Number) 0);
        jsonArray.add((Number) 1);
        jsonArray.add((Number) 2);
        jsonArray.add((Number) 3);
        jsonArray.add((Number) 4);
        jsonArray.add((Number) 5);
        jsonArray.add((Number) 6);
        jsonArray.add((Number) 7);
        jsonArray.add((Number) 8);
        allTypes = jsonArray;
        collectedByType = new SparseArray<>();
        lastSyncTimes = new SparseArray<>();
    }

    public static void syncAllIfStale(CollectManager collectManager, Context context2, Function0 callback, int mask) {
        // The minimum is taken over the types that have a stamp. With no stamps, oldest stays
        // Long.MAX_VALUE and all nine types are synced. For example, stamps 25 s and 40 s old make
        // oldest 40 s ago, so a full sync runs.
        Iterator iterator = SparseArrayKt.valueIterator(lastSyncTimes);
        long oldest = Long.MAX_VALUE;
        // Sync threads stamp the times under the same lock
        synchronized (INSTANCE) {
            while (iterator.hasNext()) {
                long time = ((Number) iterator.next()).longValue();
                if (time < oldest) {
                    oldest = time;
                }
            }
        }
        long now = System.currentTimeMillis();
        // Skip when even the oldest type was synced less than 30 s ago
        if (oldest != Long.MAX_VALUE && now - oldest < 30000L) {
            CoroutineUtils.d(new StringBuilder().append("跳过同步！！最近同步时间：")
                    .append(AppUiUtils.formatDate(new Date(oldest), "yyyy-MM-dd HH:mm:ss.SSS")).toString());
        } else {
            collectManager.syncFromServer(context2, allTypes, null);
        }
    }

    /**
     * Returns at once. The request runs in GlobalScope through SyncFromServerSuspend, and the
     * callback, if given, runs later on an IO thread once the timestamps are written.
     */
    public static void syncFromServer(Context context2, JSONArray types, Function0<Unit> callback) {
        CoroutineUtils.d(new StringBuilder().append("开始同步！！ ").append(types != null ? types.toJSONString() : null).toString());
        BuildersKt.launch(GlobalScope.INSTANCE, MainActivity.DEFAULT_SCOPE_ERROR_HANDLER, CoroutineStart.DEFAULT, new SyncFromServerSuspend(context2, types, callback, null));
    }

    public static void fetchCollected(Context context2, int type, Function1<? super JSONArray, Unit> callback) {
        long longValue;
        long now = System.currentTimeMillis();
        Long l = lastSyncTimes.get(type);
        // Cached ids are reused for 30 s after the last sync
        if (now - (l != null ? l.longValue() : 0) >= 30000) {
            syncFromServer(context2, new JSONArray(CollectionsKt.listOf(Integer.valueOf(type))), new FetchCallbackCached(callback, type));
            return;
        }
        StringBuilder append = new StringBuilder().append("跳过同步[").append(type).append("]！！最近同步时间：");
        SparseArray<Long> sparseArray = lastSyncTimes;
        Long l2 = sparseArray.get(type);
        if (l2 != null) {
            longValue = l2.longValue();
        } else {
            longValue = 0;
        }
        CoroutineUtils.d(append.append(AppUiUtils.formatDate(new Date(longValue), "yyyy-MM-dd HH:mm:ss.SSS")).toString());
        // A type with no list, or with a null list stored by a sync, yields a fresh empty array,
        // so the callback is never given null.
        JSONArray result = collectedByType.get(type);
        if (result == null) {
            result = new JSONArray();
        }
        callback.invoke(result);
    }

    /**
     * Syncs this one type whatever its age; the callback gets the refreshed list through
     * FetchCallback.
     */
    public static void syncForType(Context context2, int type, Function1<? super JSONArray, Unit> callback) {
        syncFromServer(context2, new JSONArray(CollectionsKt.listOf(Integer.valueOf(type))), new FetchCallback(callback, type));
    }

    public static void cancelCollect(Context context2, int type, JSONArray ids) {
        // The server call is launched before the local edit, and the local edit and the broadcast
        // below do not wait for it.
        BuildersKt.launch(GlobalScope.INSTANCE, MainActivity.DEFAULT_SCOPE_ERROR_HANDLER, CoroutineStart.DEFAULT, new CancelCollectSuspend(context2, type, ids, null));
        JSONArray collectedIds = collectedByType.get(type);
        if (collectedIds != null) {
            int size = ids.size();
            for (int index = 0; index < size; index++) {
                long id = ids.getLongValue(index);
                // Matching is by long value, so every copy of the id is gathered, including
                // duplicates and entries held as Integer; for example, list [5,7,5] with id 5
                // leaves [7].
                HashSet canceled = new HashSet<>();
                int count = collectedIds.size();
                for (int j = 0; j < count; j++) {
                    if (collectedIds.getLongValue(j) == id) {
                        canceled.add(collectedIds.get(j));
                    }
                }
                if (!canceled.isEmpty()) {
                    collectedIds.removeAll(canceled);
                    CoroutineUtils.d("已取消关注：" + type + " - " + id + " [剩余：" + collectedIds.size() + "]");
                }
            }
        }
        // Sent even when the type had no local list; collected 0 tells listeners that ids were
        // removed.
        sendCollectChanged(context2, type, 0, ids);
    }

    public static void collect(Context context2, int type, JSONArray ids, boolean isRemindByLogin) {
        // The login screen opens only for a signed-out user when isRemindByLogin is set and the
        // stored closeLoginBeforeCollectTimeMillis value is more than a day old; the follow still
        // goes ahead afterwards.
        if (BaseActivity.getUser(context2) == null && isRemindByLogin
                && System.currentTimeMillis() - PrefsUtils.getLong(context2, "closeLoginBeforeCollectTimeMillis") > TimeUnit.DAYS.toMillis(1)) {
            LoginActivity.startActivity(context2, "closeLoginBeforeCollectTimeMillis");
        }
        // With null ids, nothing is recorded or sent to the server, but the ACTION_COLLECT_CHANGED
        // broadcast below still goes out.
        if (ids != null) {
            MainActivity.Companion.putUserEvent(context2, 3, type, ids, null);
            BuildersKt.launch(GlobalScope.INSTANCE, MainActivity.DEFAULT_SCOPE_ERROR_HANDLER, CoroutineStart.DEFAULT, new CollectSuspend(context2, type, ids, null));
            SparseArray<JSONArray> sparseArray = collectedByType;
            JSONArray collectedIds = sparseArray.get(type);
            // The new list is stored in the cache before it is filled, so the ids added below end
            // up in the cache.
            if (collectedIds == null) {
                collectedIds = new JSONArray();
                sparseArray.put(type, collectedIds);
            }
            int size = ids.size();
            for (int index = 0; index < size; index++) {
                long id = ids.getLongValue(index);
                boolean exists = false;
                int count = collectedIds.size();
                for (int j = 0; j < count; j++) {
                    if (collectedIds.getLongValue(j) == id) {
                        exists = true;
                        break;
                    }
                }
                // Ids already present by long value are skipped. For example, list [5,7] with ids
                // [7,9] becomes [5,7,9], and each new id is stored as a Long.
                if (!exists) {
                    collectedIds.add(Long.valueOf(id));
                    CoroutineUtils.d("已添加关注：" + type + " - " + id);
                }
            }
        }
        sendCollectChanged(context2, type, 1, ids);
    }

    /**
     * Scans the list linearly by long value; returns false when the type has no list or its list
     * is null.
     */
    public static boolean isCollected(int type, long id) {
        JSONArray collectedIds = collectedByType.get(type);
        if (collectedIds != null) {
            int size = collectedIds.size();
            for (int index = 0; index < size; index++) {
                if (collectedIds.getLongValue(index) == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Extras are type, collected (1 after collect, 0 after cancelCollect) and ids as a JSON string
     * or null; the local broadcast stays inside the app.
     */
    public static void sendCollectChanged(Context context2, int type, int collected, JSONArray ids) {
        Intent intent = new Intent("ACTION_COLLECT_CHANGED");
        intent.putExtra("type", type);
        intent.putExtra("collected", collected);
        intent.putExtra("ids", ids != null ? ids.toJSONString() : null);
        LocalBroadcastManager.getInstance(context2).sendBroadcast(intent);
    }

    /**
     * Carries the same extras as sendCollectChanged under a separate action; the request
     * coroutines send it after the server call has finished or failed.
     */
    public static void sendCollectNetFinish(Context context2, int type, int collected, JSONArray ids) {
        Intent intent = new Intent("ACTION_COLLECT_CHANGED_NET_FINISH");
        intent.putExtra("type", type);
        intent.putExtra("collected", collected);
        intent.putExtra("ids", ids != null ? ids.toJSONString() : null);
        LocalBroadcastManager.getInstance(context2).sendBroadcast(intent);
    }

    /**
     * Callback of a follow-list load made for a fragment: it gets the fragment back together with
     * the ids as {"data": ids}.
     */
    public abstract static class CollectCallback<F> implements Function1<JSONArray, Unit> {
        private final F fragment;

        public CollectCallback(F fragment) {
            this.fragment = fragment;
        }

        public abstract int getType();

        public abstract void onResponse(F fragment, JSONObject json);

        public abstract void onError(F fragment, JSONObject json);

        public abstract void onCancel(F fragment);

        public abstract void onFail(F fragment, JSONObject json);

        @Override
        public Unit invoke(JSONArray ids) {
            JSONObject json = new JSONObject();
            json.put("data", ids);
            onResponse(fragment, json);
            return Unit.INSTANCE;
        }
    }
}

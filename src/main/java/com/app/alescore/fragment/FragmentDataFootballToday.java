/*
 * Shows today's hot football leagues from one POST request, with a toggle between the server's
 * order and an order by start time. initNet flags each league as collected while parsing, then
 * onResponse replaces allData and redraws through sortAndNotify with the current sortType. allData
 * keeps the server order and the time view sorts a copy, so toggling back restores the first
 * order. A local broadcast receiver, registered in onViewCreated and removed when the view
 * lifecycle is destroyed, updates collect icons in place or triggers a reload.
 */
package com.app.alescore.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.alescore.MainActivity;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.MyLoadMoreView;
import com.app.alescore.widget.SafeTextView;
import com.app.alescore.widget.VPSwipeRefreshLayout;
import com.supascore.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import unnamed.CollectManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import kotlin.jvm.internal.Intrinsics;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import kotlin.collections.CollectionsKt;
import com.zhy.http.okhttp.callback.Callback;
import unnamed.ResponseParser;

/**
 * Loads lazily: nothing is requested until the page first becomes visible to the user.
 */
public final class FragmentDataFootballToday extends LazyFragment {

    public static final Companion Companion = new Companion(null);

    /**
     * Created in onViewCreated; every method that touches it assumes the view already exists.
     */
    private FragmentDataFootballPage.CountryAndLeagueAdapter adapter;

    /**
     * Page index read from the arguments in onCreate, compared with the refresh broadcast's extra
     * so only the matching page reloads; -1 until onCreate runs.
     */
    private int position = -1;
    /**
     * Leagues in the order the server sent them; replaced on each successful response and never
     * sorted in place.
     */
    private final @NonNull List<JSONObject> allData = new ArrayList<>();
    /**
     * 0 shows the server (popularity) order and 1 the start-time order; onSortClick flips between
     * these two values.
     */
    private int sortType;

    public void initNet() {

        // The request body is the shared network parameters plus the method name.
        String params = MainActivity.Companion.createCommonForNet(this.activity, "getTodayHotLeagueList").toJSONString();
        PostStringRequest req = new PostStringRequest("https://api.scoreservice.example/league/data", null, null, null, params, null, 0);
        new HttpClient(req).enqueue(new Callback<JSONObject>() {
            @Override
            public JSONObject parseNetworkResponse(Response response, int id) throws IOException {
                // Parsing happens before onResponse, so each league already carries its collected
                // flag when the rows are first bound.
                JSONObject ret = ResponseParser.parse(response.body());
                JSONObject data = ret.getJSONObject("data");
                if (data != null) {
                    JSONArray events = data.getJSONArray("leagueList");
                    for (int i = 0, len = events.size(); i < len; i++) {
                        JSONObject o = events.getJSONObject(i);
                        o.getLong("id");
                        // Stored as 1 or 0, the same values doCollect later writes from a
                        // broadcast; 3 is the same type code doCollect checks for leagues.
                        o.put("collected", CollectManager.INSTANCE.isCollected(3, o.getLong("id")) ? 1 : 0);
                    }
                }
                return ret;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // errors are ignored
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                // The view may be gone by the time the reply arrives, and every later step needs
                // it.
                if (getView() == null) return;
                if (response != null) {
                    JSONObject data = response.getJSONObject("data");
                    if (data != null) {
                        JSONArray events = data.getJSONArray("leagueList");
                        if (events != null) {
                            // The list is replaced only when leagueList is present; otherwise the
                            // old list stays and is simply redrawn.
                            allData.clear();
                            allData.addAll(events.toJavaList(JSONObject.class));
                        }
                    }
                    // Redraws with the current sortType so a refresh keeps the order the user
                    // picked.
                    sortAndNotify(sortType);
                }
            }

            @Override
            public void onAfter(int id) {
                // Runs after success or error, so the spinner always stops.
                if (getView() == null) return;
                AppUiUtils.stopRefresh(getView().findViewById(R.id.refreshLayout));
                // The empty view is turned on only now, so it does not flash before the first load
                // finishes.
                adapter.isUseEmpty(true);
            }
        });
    }

    /**
     * Flips the order: with sortType 0, rt is 1 and the time order is shown; pressing again gives
     * 1 - 1 = 0 and the server order.
     */
    void onSortClick(View v) {
        int rt = 1 - sortType;
        sortAndNotify(rt);
    }

    private void sortAndNotify(int rt) {
        // Order 0 hands allData to the adapter unsorted, scrolls to the top and shows the
        // popularity icon and label.
        if (rt == 0) {
            adapter.setNewData(allData);
            RecyclerView lv = getView().findViewById(R.id.recyclerView);
            if (lv != null) lv.scrollToPosition(0);
            ImageView iv = getView().findViewById(R.id.sortIv);
            if (iv != null) iv.setImageResource(R.mipmap.ic_sort_ren_qi);
            SafeTextView tv = getView().findViewById(R.id.sort);
            if (tv != null) tv.setText(getStringSafe(R.string.sort_by_popu));
        } else {
            // Sorts a copy so allData keeps the server order for switching back.
            List<JSONObject> lst = new ArrayList<>(allData);
            CollectionsKt.sortWith(lst, (o1, o2) -> {
                long t1 = o1.getLong("startMatchTime");
                long t2 = o2.getLong("startMatchTime");
                // Ascending by start time: start times 100 and 200 compare as -1, so the league
                // starting at 100 is listed first.
                return (t1 < t2) ? -1 : ((t1 == t2) ? 0 : 1);
            });
            adapter.setNewData(lst);
            RecyclerView lv = getView().findViewById(R.id.recyclerView);
            if (lv != null) lv.scrollToPosition(0);
            ImageView iv = getView().findViewById(R.id.sortIv);
            if (iv != null) iv.setImageResource(R.mipmap.ic_sort_shi_jian);
            SafeTextView tv = getView().findViewById(R.id.sort);
            if (tv != null) tv.setText(getStringSafe(R.string.sort_by_time));
        }
        // Saved only after the redraw, so onResponse reuses whichever order was last shown.
        sortType = rt;
    }

    /**
     * Pull-to-refresh reloads the whole list.
     */
    public void onRefreshRequested() {
        initNet();
    }

    /**
     * The whole list comes in one response, so any load-more request is ended at once.
     */
    private void onLoadMoreEnded() {
        adapter.loadMoreEnd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs a "position" integer in the fragment's arguments.
        position = getArgs().getInteger("position");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_data_fb_today, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();

        // Shows the spinner and starts the load; the receiver also calls this to force a reload.
        AppUiUtils.startRefresh((VPSwipeRefreshLayout) getView().findViewById(R.id.refreshLayout), () -> initNet());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((VPSwipeRefreshLayout) getView().findViewById(R.id.refreshLayout)).setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        ((VPSwipeRefreshLayout) getView().findViewById(R.id.refreshLayout)).setOnRefreshListener(() -> onRefreshRequested());
        ((RecyclerView) getView().findViewById(R.id.recyclerView)).setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false));

        // Reuses the league row adapter of the football data page.
        adapter = new FragmentDataFootballPage.CountryAndLeagueAdapter(this.activity);
        adapter.bindToRecyclerView(((RecyclerView) getView().findViewById(R.id.recyclerView)));

        adapter.setEmptyView(R.layout.layout_empty);
        // Kept off until the first request ends; onAfter turns it on.
        adapter.isUseEmpty(false);
        adapter.setLoadMoreView(new MyLoadMoreView());
        // The load-more listener only reports the end, because there is never a next page.
        adapter.setOnLoadMoreListener(() -> onLoadMoreEnded(), ((RecyclerView) getView().findViewById(R.id.recyclerView)));

        ((LinearLayout)getView().findViewById(R.id.sortView)).setOnClickListener(v -> onSortClick(v));

        // One receiver handles both collect changes and refresh requests.
        IntentFilter filter = new IntentFilter("ACTION_COLLECT_CHANGED");
        filter.addAction("ACTION_ON_FB_DATA_REFRESH");
        // Registered per view creation and removed when the view's lifecycle reaches DESTROYED.
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(localReceiver, filter);

        // Each onViewCreated registers again, so this removal keeps one registration per view.
        getViewLifecycleOwner().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                // Checks the current state rather than the event, so the receiver is removed once
                // the view lifecycle reaches DESTROYED.
                if (source.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
                }
            }
        });
    }

    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "ACTION_COLLECT_CHANGED":
                        doCollect(intent);
                        break;

                    case "ACTION_ON_FB_DATA_REFRESH":
                        int po = intent.getIntExtra("position", -1);
                        // Only the page whose index matches the broadcast reloads; other pages
                        // ignore it.
                        if (po == position) {
                            onFirstUserVisible();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Applies a collect change for leagues (type 3): for each id in the JSON array string, it
     * finds the matching league in the adapter data, stores the new flag and refreshes that row's
     * icon if it is on screen.
     */
    private void doCollect(Intent intent) {
        int type = intent.getIntExtra("type", -1);
        int collected = intent.getIntExtra("collected", -1);
        String idsStr = intent.getStringExtra("ids");
        JSONArray ids = JSON.parseArray(idsStr);
        if (type == 3) {
            if (ids != null) {
                for (int idx = 0, len = ids.size(); idx < len; idx++) {
                    String id = ids.getString(idx);

                    JSONObject target = null;
                    // Linear search per id; the first row whose id string equals the broadcast id
                    // wins.
                    if (adapter.getData().size() > 0) {
                        for (JSONObject datum : adapter.getData()) {
                            if (Intrinsics.areEqual(datum.getString("id"), id)) {
                                target = datum;
                                break;
                            }
                        }
                    }

                    // Ids not in the current list are skipped; their flag comes from the next
                    // reload.
                    if (target != null) {
                        target.put("collected", collected);
                        RecyclerView rv = getView().findViewById(R.id.recyclerView);
                        if (rv != null) {
                            // Only attached children are searched; rows off screen show the new
                            // flag when they are bound again from the updated object.
                            for (int i = 0, childCount = rv.getChildCount(); i < childCount; i++) {
                                View child = rv.getChildAt(i);
                                if (child != null) {
                                    // Rows are found through their tag, which is expected to be
                                    // the league's JSONObject itself.
                                    View found = child.findViewWithTag(target);
                                    if (found != null) {
                                        ImageView viewById = found.findViewById(R.id.collectIv);

                                        if (viewById != null) {
                                            viewById.setImageResource(collected == 1 ? R.mipmap.ic_collect_full : R.mipmap.ic_collect);
                                            try {
                                                // A failed bounce animation is ignored because the
                                                // icon is already updated.
                                                AppUiUtils.bounceView(viewById).start();
                                            } catch (Exception ex) {
                                                // the animation is optional
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }

            // A missing or empty id list means the change cannot be applied in place, so the whole
            // list reloads.
            if (ids == null || ids.isEmpty()) {
                onFirstUserVisible();
            }

        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}
    }

}

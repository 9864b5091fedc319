/*
 * Shows the league part of a basketball search result as a list. Results are not fetched here:
 * they arrive through EventBus under ACTION_ON_DATA_SET_CHANGED_BK, and onEvent replaces the
 * adapter data with the leagues found under key "2". A local ACTION_COLLECT_CHANGED broadcast
 * updates the collected state of matching rows in place, including the visible icon. Both
 * subscriptions follow the view: the event listener is removed in onDestroyView, and the receiver
 * is removed when the view lifecycle is destroyed.
 */
package com.app.alescore.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.MyLoadMoreView;
import com.supascore.app.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.EventBus;
import unnamed.IntentUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemOffsetHelper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import unnamed.LeagueLoadMoreListener;
import unnamed.LifecycleStateUtils;
import unnamed.ResourceIds;

public final class FragmentSearchBKResultLeague extends LazyFragment implements EventBus.EventListener {

    public static final Companion Companion = new Companion(null);
    private String content;
    private FragmentSearchBKResultAll.MyAdapter adapter;
    /**
     * Only changes of type 4 are applied, to rows of item type 0 or 5; "collected" defaults to 0
     * and "ids" holds a JSON array of ids.
     */
    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = IntentUtils.getAction(context, "context", intent, "intent");
            // A null action becomes an empty string, so the switch never receives null.
            switch (action != null ? action : "") {
                case "ACTION_COLLECT_CHANGED":
                    int type = intent.getIntExtra("type", -1);
                    int collectInt = intent.getIntExtra("collected", 0);
                    JSONArray idJsonArray = JSON.parseArray(intent.getStringExtra("ids"));
                    if (type == 4) doCollect(collectInt, idJsonArray, 0, 5);
            }
        }
    };

    public static final FragmentSearchBKResultLeague newInstance(String content) {
        FragmentSearchBKResultLeague fragmentSearchResult = new FragmentSearchBKResultLeague();
        // Arguments are attached only when content is non-null.
        if (content != null) {
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            fragmentSearchResult.setArguments(bundle);
        }
        return fragmentSearchResult;
    }

    @Override @MainThread
    public void onEvent(String eventKey, Object eventData) {
        Intrinsics.checkNotNullParameter(eventKey, "action");
        List<JSONObject> list = new ArrayList<>();
        JSONObject data = (JSONObject) eventData;
        if (data != null) {
            JSONArray leagueJsonArray = data.getJSONArray("2");

            if (leagueJsonArray != null && leagueJsonArray.size() > 0) {
                int size = leagueJsonArray.size();
                for (int index = 0; index < size; index++) {
                    JSONObject leagueJsonObject = leagueJsonArray.getJSONObject(index);
                    // Each league is tagged itemType 0, one of the types the collect receiver
                    // matches.
                    leagueJsonObject.getInnerMap().put("itemType", 0);
                    list.add(leagueJsonObject);
                }
            }
        }
        // The empty view is enabled only from the first event on, so the list stays blank, rather
        // than showing the empty layout, until a result arrives.
        adapter.isUseEmpty(true);
        adapter.setNewData(list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject args = getArgs();
        content = args.getString("content");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.layout_refresh_recycler, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        SwipeRefreshLayout swipeRefreshLayout = getView().findViewById(ResourceIds.refreshLayout);
        // Pull-to-refresh is off because data is pushed in by events, not reloaded here.
        if (swipeRefreshLayout != null) swipeRefreshLayout.setEnabled(false);

        ((RecyclerView)getView().findViewById(ResourceIds.recyclerView)).setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new FragmentSearchBKResultAll.MyAdapter(activity, null, FragmentSearchBKResultAll.KEY_OPEN_FLAG);
        adapter.bindToRecyclerView((RecyclerView) getView().findViewById(ResourceIds.recyclerView));
        adapter.setEmptyView(R.layout.layout_empty);
        adapter.isUseEmpty(false);
        adapter.setLoadMoreView(new MyLoadMoreView());
        adapter.setOnLoadMoreListener(new LeagueLoadMoreListener(this), (RecyclerView)getView().findViewById(ResourceIds.recyclerView));

        ((RecyclerView)getView().findViewById(ResourceIds.recyclerView)).addItemDecoration(new RecyclerView.ItemDecoration() {
            // 10 dp converted to pixels once; it is added as the top gap above the first row only.
            private final int space = AppUiUtils.dpToPx(activity, 10f);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = ItemOffsetHelper.childAdapterPosition(outRect, "outRect", view, "view", parent, "parent", state, "state", view);
                if (position == 0) outRect.top = space;
            }
        });

        // Registered under the same key that onDestroyView removes this listener from.
        EventBus.register("ACTION_ON_DATA_SET_CHANGED_BK", FragmentSearchBKResultLeague.this);

        IntentFilter filter = new IntentFilter("ACTION_COLLECT_CHANGED");
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter);
        // The receiver is unregistered when the view lifecycle reaches DESTROYED, pairing it with
        // the registerReceiver call above.
        getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (LifecycleStateUtils.getCurrentState(source, "source", event, "event") == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Locks the bus instance while removing this listener from the
        // ACTION_ON_DATA_SET_CHANGED_BK list; listeners under other keys are untouched.
        synchronized (EventBus.instance) {
            List<EventBus.EventListener> listeners = EventBus.instance.listeners.get("ACTION_ON_DATA_SET_CHANGED_BK");
            if (listeners != null) {
                listeners.remove(this);
            }
        }
    }

    /**
     * For each id, scans every adapter row whose item type is in typeArr and whose "id" equals it,
     * and writes "collected" into the row. If the row is on screen (found by having the row object
     * as its tag), it swaps the icon to full for 1 or outline otherwise, then bounces it. The work
     * grows with the number of ids times rows.
     */
    private final void doCollect(int collectInt, JSONArray idJsonArray, int... typeArr) {
        int size = idJsonArray.size();
        for (int index = 0; index < size; index++) {
            long id = idJsonArray.getLong(index);
            if (adapter.getData().size() > 0) {
                for (JSONObject jsonObject : (List<JSONObject>) adapter.getData()) {
                    if (ArraysKt.contains(typeArr, adapter.getItemType(jsonObject)) && jsonObject.getLong("id") == id) {
                        jsonObject.put("collected", collectInt);
                        View itemView = getView() == null ? null : getView().findViewById(ResourceIds.recyclerView).findViewWithTag(jsonObject);
                        if (itemView != null) {
                            ImageView schemeCollectIv = itemView.findViewById(R.id.collectIv);
                            if (schemeCollectIv != null) {
                                schemeCollectIv.setImageResource(collectInt == 1 ? R.mipmap.ic_collect_full : R.mipmap.ic_collect);
                                try {
                                    // A failing animation is ignored; the icon has already been
                                    // changed.
                                    AppUiUtils.bounceView(schemeCollectIv).start();
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
        }
    }

    private static final void viewCreatedDone(FragmentSearchBKResultLeague fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Marks load-more as finished, so the list offers no further pages.
        fragment.adapter.loadMoreEnd();
    }

    // Entry point for the load-more listener created in onViewCreated
    public static void runViewCreatedDone(FragmentSearchBKResultLeague fragment) {
        viewCreatedDone(fragment);
    }
}

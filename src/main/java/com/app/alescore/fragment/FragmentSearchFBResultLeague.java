/*
 * Lists the league part of football search results. This fragment does not fetch data itself: it
 * registers with EventBus for "ACTION_ON_DATA_SET_CHANGED", and onEvent takes the "2" array from
 * the posted JSONObject, marks each entry as item type 0 and replaces the adapter's data. A local
 * "ACTION_COLLECT_CHANGED" broadcast of type 3 goes to doCollect, which updates the collected flag
 * on matching rows and the icon of rows on screen. Listeners are added in onViewCreated; the bus
 * listener is dropped in onDestroyView and the broadcast receiver once the fragment's lifecycle
 * reaches DESTROYED.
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
import androidx.lifecycle.LifecycleOwner;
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
import kotlin.jvm.internal.Intrinsics;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import unnamed.ResourceIds;

public final class FragmentSearchFBResultLeague extends LazyFragment implements EventBus.EventListener {

    public static final CompanionClass Companion = new CompanionClass(null);
    private String content;
    private FragmentSearchFBResultAll.MyAdapter adapter;

    public static final class CompanionClass {
        public CompanionClass(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    /**
     * The bundle is attached only for non-null content, so a null call leaves the fragment without
     * arguments.
     */
    public static final FragmentSearchFBResultLeague newInstance(String content) {
        FragmentSearchFBResultLeague fragment = new FragmentSearchFBResultLeague();
        if (content != null) {
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = getArgs().getString("content");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.layout_refresh_recycler, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Locks the bus instance while removing this fragment from the action's list, so the bus
        // no longer holds the fragment once its adapter's view is gone.
        synchronized (EventBus.instance) {
            List<EventBus.EventListener> listeners = EventBus.instance.listeners.get("ACTION_ON_DATA_SET_CHANGED");
            if (listeners != null) {
                listeners.remove(this);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        SwipeRefreshLayout refreshLayout = getView().findViewById(ResourceIds.refreshLayout);
        if (refreshLayout != null) {
            // Pull-to-refresh is turned off; the null check covers a layout without the refresh
            // container.
            refreshLayout.setEnabled(false);
        }

        ((RecyclerView) getView().findViewById(ResourceIds.recyclerView)).setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        adapter = new FragmentSearchFBResultAll.MyAdapter(activity, null);
        adapter.bindToRecyclerView(getView().findViewById(ResourceIds.recyclerView));
        adapter.setEmptyView(R.layout.layout_empty);
        // The empty view stays hidden until the first event arrives, so a blank list is not
        // reported as no results while the data is still pending.
        adapter.isUseEmpty(false);
        adapter.setLoadMoreView(new MyLoadMoreView());
        // Reaching the bottom immediately marks loading as finished, so the list never requests
        // another page; all rows come from onEvent.
        adapter.setOnLoadMoreListener(() -> markLoadMoreEnd(), getView().findViewById(ResourceIds.recyclerView));

        ((RecyclerView) getView().findViewById(ResourceIds.recyclerView)).addItemDecoration(new RecyclerView.ItemDecoration() {

            private final int space;

            {
                space = AppUiUtils.dpToPx(FragmentSearchFBResultLeague.this.activity, 10f);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the row at adapter position 0 gets a top gap, of 10 dp converted by dpToPx;
                // other rows keep zero offsets.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = space;
                }
            }
        });

        EventBus.register("ACTION_ON_DATA_SET_CHANGED", this);

        IntentFilter filter = new IntentFilter("ACTION_COLLECT_CHANGED");
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter);
        // Observes the fragment's lifecycle rather than the view's, so the receiver is
        // unregistered only when the fragment itself is destroyed.
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (source.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    LocalBroadcastManager.getInstance(FragmentSearchFBResultLeague.this.activity).unregisterReceiver(localReceiver);
                }
            }
        });
    }

    @MainThread
    @Override
    public void onEvent(String action, Object object) {
        Intrinsics.checkNotNullParameter(action, "action");
        ArrayList<JSONObject> list = new ArrayList<>();
        // A null event object yields an empty list, which shows the empty view because isUseEmpty
        // is switched on below.
        JSONObject data = (JSONObject) object;
        if (data != null) {
            JSONArray leagueArray = data.getJSONArray("2");
            if (leagueArray != null) {
                int leagueSize = leagueArray.size();
                for (int i = 0; i < leagueSize; i++) {
                    JSONObject league = leagueArray.getJSONObject(i);
                    // Writes the row type into the JSON's backing map; doCollect later matches
                    // rows by this type. For example, {"2":[a,b]} produces two rows of type 0.
                    league.getInnerMap().put("itemType", 0);
                    list.add(league);
                }
            }
        }
        // From here on an empty result shows the empty layout.
        adapter.isUseEmpty(true);
        adapter.setNewData(list);
    }

    private void markLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    /**
     * Checks every id against every adapter row, so the cost is ids times rows. For example,
     * collected 1, ids [7] and a type 0 row with id 7 set that row's "collected" to 1 and, if the
     * row is on screen, switch its icon to the full one.
     */
    private void doCollect(int collected, JSONArray idArray, int... itemType) {
        int i, j;
        for (i = 0, j = idArray.size(); i < j; i++) {
            long id = idArray.getLongValue(i);
            if (adapter.getData().size() > 0) {
                for (JSONObject item : adapter.getData()) {
                    if (ArraysKt.contains(itemType, adapter.getItemType(item)) && item.getLongValue("id") == id) {
                        item.put("collected", collected);
                        View root = getView();
                        // findViewWithTag finds the row view whose tag equals this item; rows off
                        // screen return null and only their data changes.
                        View view = root == null ? null : root.findViewById(ResourceIds.recyclerView).findViewWithTag(item);
                        if (view != null) {
                            ImageView collectIv = (ImageView) view.findViewById(R.id.collectIv);
                            if (collectIv != null) {
                                collectIv.setImageResource(collected == 1 ? R.mipmap.ic_collect_full : R.mipmap.ic_collect);
                                try {
                                    // A failing bounce animation is ignored, so it cannot stop the
                                    // remaining ids from being applied.
                                    AppUiUtils.bounceView(collectIv).start();
                                } catch (Exception e) {
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "ACTION_COLLECT_CHANGED":
                    // A missing type defaults to -1 and a missing collected value to 0, so
                    // broadcasts without a type are ignored.
                    int type = intent.getIntExtra("type", -1);
                    int collected = intent.getIntExtra("collected", 0);
                    JSONArray idArray = JSON.parseArray(intent.getStringExtra("ids"));
                    // Only type 3 updates this list, matching rows of item types 0 and 5.
                    if (type == 3) {
                        doCollect(collected, idArray, 0, 5);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}

/*
 * Shows the player rows of a basketball search result in a list that is filled only from an event
 * bus payload, not by a fetch of its own. onViewCreated builds the adapter and list, then
 * registers for the data-set-changed bus action and the collect-changed local broadcast. onEvent
 * takes the array under key "4", marks each entry as item type 2 and replaces the adapter's data.
 * The collect receiver passes changed ids to doCollect, which updates the collected flag on
 * matching rows and redraws any visible collect icon. onEvent and doCollect both need the adapter,
 * so they throw if they run before onViewCreated.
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

import com.app.alescore.BaseActivity;
import com.app.alescore.fragment.FragmentSearchBKResultAll.MyAdapter;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.MyLoadMoreView;
import com.supascore.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Iterator;
import java.util.Objects;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.EventBus;
import unnamed.IntentUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemOffsetHelper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import unnamed.LifecycleStateUtils;
import unnamed.LoadMoreListener3;
import unnamed.ResourceIds;

/**
 * Extends LazyFragment and takes bus events through onEvent. Its adapter stays null until the view
 * is created.
 */
public final class FragmentSearchBKResultPlayer extends LazyFragment
        implements EventBus.EventListener {

    public static final Companion Companion = new Companion(null);
    /**
     * Search text read from the arguments in onCreate. newInstance stores it only when it is
     * non-null.
     */
    private String content;
    /**
     * Set in onViewCreated. Every method here that reads it throws an uninitialized-property
     * exception while it is still null.
     */
    private MyAdapter adapter;

    /**
     * A null string attaches no arguments bundle at all, so onCreate reads from whatever getArgs
     * supplies.
     */
    public static final FragmentSearchBKResultPlayer newInstance(String str) {
        Objects.requireNonNull(Companion);
        FragmentSearchBKResultPlayer fragmentSearchBaseResultPlayer = new FragmentSearchBKResultPlayer();
        if (str != null) {
            Bundle arg = new Bundle();
            arg.putString("content", str);
            fragmentSearchBaseResultPlayer.setArguments(arg);
        }
        return fragmentSearchBaseResultPlayer;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        content = getArgs().getString("content");
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.layout_refresh_recycler, viewGroup, false);
    }

    /**
     * Takes this listener out of the bus's list for the data-set-changed action under the bus
     * instance's lock. This undoes the registration made in onViewCreated.
     */
    public void onDestroyView() {
        super.onDestroyView();
        synchronized (EventBus.instance) {
            List<EventBus.EventListener> listeners = EventBus.instance.listeners.get("ACTION_ON_DATA_SET_CHANGED_BK");
            if (listeners != null) {
                listeners.remove(this);
            }
        }
    }

    /**
     * Each call replaces the whole list rather than appending to it. The action is only
     * null-checked and not compared, so every action this listener receives is handled the same
     * way.
     */
    @MainThread
    @Override
    public void onEvent(String str, Object obj) {
        Intrinsics.checkNotNullParameter(str, "action");
        ArrayList arrayList = new ArrayList();
        // The payload is cast to JSONObject, so any other non-null type throws ClassCastException.
        // A null payload yields an empty list, which makes the empty view show.
        JSONObject jsonObject = (JSONObject) obj;
        if (jsonObject != null) {
            // Only the array under key "4" is read. A missing key leaves the list empty. Example:
            // a payload whose "4" holds two objects gives two rows, each tagged itemType 2.
            final JSONArray array = jsonObject.getJSONArray("4");
            if (array != null) {
                final int size = array.size();
                for (int i = 0; i < size; i++) {
                    final JSONObject jsonObject2 = array.getJSONObject(i);
                    // Written into the inner map so that the adapter's getItemType sees 2 for
                    // these rows, the same type the collect receiver passes to doCollect.
                    jsonObject2.getInnerMap().put("itemType", 2);
                    arrayList.add(jsonObject2);
                }
            }
        }
        MyAdapter myAdapter = this.adapter;
        if (myAdapter != null) {
            // The empty view was turned off during setup. Turning it on here means the empty
            // layout appears only after the first data event, not while waiting for one.
            myAdapter.isUseEmpty(true);
            MyAdapter access$0 = this.adapter;
            if (access$0 != null) {
                access$0.setNewData(arrayList);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    /**
     * The adapter is built before the bus registration and the receiver registration because both
     * callbacks dereference it.
     */
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The refresh gesture is switched off. Data reaches the list only through onEvent.
        SwipeRefreshLayout swipeRefreshLayout = getView().findViewById(ResourceIds.refreshLayout);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }
        RecyclerView recyclerView = getView().findViewById(ResourceIds.recyclerView);
        BaseActivity baseActivity = activity;
        // 1 is the vertical orientation, and the layout is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, 1,false));
        BaseActivity baseActivity2 = activity;
        Intrinsics.checkNotNullExpressionValue(baseActivity2, "activity");
        // Reuses the all-results adapter, starting with null data and the open flag defined by
        // that fragment.
        this.adapter = new MyAdapter(baseActivity2, null, FragmentSearchBKResultAll.KEY_OPEN_FLAG);
        adapter.bindToRecyclerView((RecyclerView) getView().findViewById(ResourceIds.recyclerView));
        adapter.setEmptyView(R.layout.layout_empty);
        // Kept off until onEvent delivers data, so an empty list before loading shows nothing.
        adapter.isUseEmpty(false);
        adapter.setLoadMoreView(new MyLoadMoreView());
        adapter.setOnLoadMoreListener(new LoadMoreListener3(this), (RecyclerView) getView().findViewById(ResourceIds.recyclerView));
        ((RecyclerView) getView().findViewById(ResourceIds.recyclerView)).addItemDecoration(new ItemDecoration(
                AppUiUtils.dpToPx(activity, 10.0f)));
        // Undone in onDestroyView, so the registration does not outlive the view.
        EventBus.register("ACTION_ON_DATA_SET_CHANGED_BK", this);
        // Collect changes come as local broadcasts, separate from the bus that delivers the rows.
        IntentFilter intentFilter = new IntentFilter("ACTION_COLLECT_CHANGED");
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter);
        getViewLifecycleOwner().getLifecycle().addObserver(new LifecycleEventObserver() {
            public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
                // The receiver is unregistered once the view's lifecycle reaches DESTROYED, so it
                // never outlives the view.
                if (LifecycleStateUtils.getCurrentState(lifecycleOwner, "source", event, "event") == Lifecycle.State.DESTROYED) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
                }
            }
        });
    }

    /**
     * Handles only broadcasts with type 8 and passes item type 2 to doCollect, so only player rows
     * are touched. Every other type is ignored.
     */
    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = IntentUtils.getAction(context, "context", intent, "intent");
            // The hash comparison is a quick first check, and equals confirms the exact action.
            if (action != null && action.hashCode() == -154307498 && action.equals("ACTION_COLLECT_CHANGED")) {
                // Type defaults to -1 and collected to 0 when the extras are absent. A broadcast
                // without a type is ignored, and one without collected clears the flag.
                int intExtra = intent.getIntExtra("type", -1);
                int intExtra2 = intent.getIntExtra("collected", 0);
                // ids is a JSON array of numeric ids, for example "[12,30]". Each entry is read
                // with getLong in doCollect.
                JSONArray idArray = JSON.parseArray(intent.getStringExtra("ids"));
                if (intExtra == 8) {
                    Intrinsics.checkNotNullExpressionValue(idArray, "idArray");
                    doCollect(intExtra2, idArray, 2);
                }
            }
        }
    };

    /**
     * For each id, scans every adapter row. A row matches when its item type is in iArr and its id
     * equals that id. Example: ids [12,30], i = 1, iArr {2}: a type-2 row with id 30 gets
     * collected = 1 and the full icon if visible, while a type-1 row with id 30 is left alone. The
     * cost is ids times rows.
     */
    private final void doCollect(int i, JSONArray jsonArray, int... iArr) {
        int size = jsonArray.size();
        for (int i2 = 0; i2 < size; i2++) {
            long longValue = jsonArray.getLong(i2);
            MyAdapter myAdapter = adapter;
            if (myAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            if (myAdapter.getData().size() > 0) {
                MyAdapter myAdapter2 = adapter;
                if (adapter != null) {
                    Iterator it = myAdapter2.getData().iterator();
                    while (it.hasNext()) {
                        JSONObject jsonObject = (JSONObject) it.next();
                        MyAdapter myAdapter3 = adapter;
                        if (myAdapter3 != null) {
                            Intrinsics.checkNotNullExpressionValue(jsonObject, "item");
                            if (ArraysKt.contains(iArr, myAdapter3.getItemType(jsonObject)) && jsonObject.getLong("id") == longValue) {
                                // Updating the row data also covers rows that are off screen. Only
                                // visible rows are redrawn below.
                                jsonObject.put("collected", i);
                                // Visible rows are found by their view tag being the row's
                                // JSONObject itself, so this relies on the adapter tagging views
                                // with the same instance.
                                View findViewWithTag = ((RecyclerView) getView().findViewById(ResourceIds.recyclerView)).findViewWithTag(jsonObject);
                                if (findViewWithTag != null) {
                                    ImageView imageView = findViewWithTag.findViewById(R.id.collectIv);
                                    if (imageView != null) {
                                        // 1 means collected and shows the full icon. Any other
                                        // value shows the plain collect icon.
                                        imageView.setImageResource(i == 1 ? R.mipmap.ic_collect_full : R.mipmap.ic_collect);
                                        // Any failure of the bounce animation is swallowed, so the
                                        // icon change still stands.
                                        try {
                                            AppUiUtils.bounceView(imageView).start();
                                        } catch (Exception unused) {
                                        }
                                    }
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            }
        }
    }

    // Entry point used by the load-more listener.
    public static void onLoadMoreRequested(FragmentSearchBKResultPlayer fragmentSearchBaseResultPlayer) {
        // Every load-more request ends at once, so the list never grows beyond what onEvent
        // delivered.
        onLoadMoreEnd(fragmentSearchBaseResultPlayer);
    }

    /**
     * Throws if the adapter has not been created yet.
     */
    private static final void onLoadMoreEnd(FragmentSearchBKResultPlayer fragmentSearchBaseResultPlayer) {
        Intrinsics.checkNotNullParameter(fragmentSearchBaseResultPlayer, "this$0");
        MyAdapter myAdapter = fragmentSearchBaseResultPlayer.adapter;
        if (myAdapter != null) {
            myAdapter.loadMoreEnd();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    /**
     * Puts the given space above the first row only. All other rows get no offset.
     */
    private final class ItemDecoration extends RecyclerView.ItemDecoration {

        private final int space;

        public ItemDecoration(int i) {


            this.space = i;
        }

        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            // Only adapter position 0 gets the top offset. Here that offset is 10 dp converted to
            // pixels.
            if (ItemOffsetHelper.childAdapterPosition(rect, "outRect", view, "view", recyclerView, "parent", state, "state", view) == 0) {
                rect.top = this.space;
            }
        }
    }

    /**
     * Empty holder. newInstance only checks that it is non-null.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}

/*
 * Shows the team rows of a basketball search result, filled only when an event bus payload
 * arrives. Setup in onViewCreated creates the adapter, registers for the data-set-changed bus
 * action, and registers a receiver for collect-changed broadcasts. onEvent takes the array under
 * key "3", tags each entry as item type 1 and swaps it in as the adapter's data. Collect
 * broadcasts of type 6 reach doCollect, which sets the collected flag on rows with matching ids
 * and animates their icon if they are on screen. Load-more is closed as soon as it is requested,
 * through either onLoadMoreRequested or endLoadMore.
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
import unnamed.LoadMoreListener2;
import unnamed.ResourceIds;

/**
 * Extends LazyFragment and listens on the event bus. The adapter field is null until the view
 * exists.
 */
public final class FragmentSearchBKResultTeam extends LazyFragment
        implements EventBus.EventListener {

    public static final Companion Companion = new Companion(null);
    /**
     * Search text taken from the arguments in onCreate. It is stored only when newInstance was
     * given a non-null string.
     */
    private String content;
    /**
     * Created in onViewCreated. Every reader throws an uninitialized-property exception while it
     * is null.
     */
    private MyAdapter adapter;

    /**
     * With a null string no arguments bundle is set, so onCreate reads from whatever getArgs
     * returns.
     */
    public static final FragmentSearchBKResultTeam newInstance(String str) {
        Objects.requireNonNull(Companion);
        FragmentSearchBKResultTeam FragmentSearchBKResultTeam = new FragmentSearchBKResultTeam();
        if (str != null) {
            Bundle arg = new Bundle();
            arg.putString("content", str);
            FragmentSearchBKResultTeam.setArguments(arg);
        }
        return FragmentSearchBKResultTeam;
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
     * Removes this listener from the bus list for the data-set-changed action while holding the
     * bus instance's lock. This balances the registration made during view setup.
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
     * Replaces the list on every call instead of appending. The action is null-checked but never
     * compared, so each action delivered to this listener is treated alike.
     */
    @MainThread
    @Override
    public void onEvent(String str, Object obj) {
        Intrinsics.checkNotNullParameter(str, "action");
        ArrayList arrayList = new ArrayList();
        // A non-JSONObject payload throws ClassCastException. A null payload gives an empty list,
        // which shows the empty view.
        JSONObject jsonObject = (JSONObject) obj;
        if (jsonObject != null) {
            // Reads only the array under key "3". If the key is absent the list ends up empty.
            // Example: three objects under "3" become three rows, each with itemType 1.
            final JSONArray array = jsonObject.getJSONArray("3");
            if (array != null) {
                final int size = array.size();
                for (int i = 0; i < size; i++) {
                    final JSONObject jsonObject2 = array.getJSONObject(i);
                    // Put into the inner map so that the adapter's getItemType returns 1 for these
                    // rows, matching the type the collect receiver passes to doCollect.
                    jsonObject2.getInnerMap().put("itemType", 1);
                    arrayList.add(jsonObject2);
                }
            }
        }
        MyAdapter myAdapter = this.adapter;
        if (myAdapter != null) {
            // Set up hidden, and enabled only here, so the empty layout appears only after a data
            // event has arrived.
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
     * The adapter must exist before the bus listener and the broadcast receiver are registered,
     * since both use it.
     */
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Pull-to-refresh is turned off. Rows only come from onEvent.
        SwipeRefreshLayout swipeRefreshLayout = getView().findViewById(ResourceIds.refreshLayout);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }
        RecyclerView recyclerView = getView().findViewById(ResourceIds.recyclerView);
        BaseActivity baseActivity = activity;
        // 1 selects vertical orientation, and the layout is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, 1,false));
        BaseActivity baseActivity2 = activity;
        Intrinsics.checkNotNullExpressionValue(baseActivity2, "activity");
        // Uses the all-results adapter with no initial data and that fragment's open flag.
        this.adapter = new MyAdapter(baseActivity2, null, FragmentSearchBKResultAll.KEY_OPEN_FLAG);
        adapter.bindToRecyclerView((RecyclerView) getView().findViewById(ResourceIds.recyclerView));
        adapter.setEmptyView(R.layout.layout_empty);
        // Hidden until data arrives, so an empty list before loading shows nothing.
        adapter.isUseEmpty(false);
        adapter.setLoadMoreView(new MyLoadMoreView());
        adapter.setOnLoadMoreListener(new LoadMoreListener2(this), (RecyclerView) getView().findViewById(ResourceIds.recyclerView));
        ((RecyclerView) getView().findViewById(ResourceIds.recyclerView)).addItemDecoration(new ItemDecoration(
                AppUiUtils.dpToPx(activity, 10.0f)));
        // Unregistered in onDestroyView, so the registration does not outlive the view.
        EventBus.register("ACTION_ON_DATA_SET_CHANGED_BK", this);
        // Collect state changes arrive as local broadcasts, apart from the bus that supplies rows.
        IntentFilter intentFilter = new IntentFilter("ACTION_COLLECT_CHANGED");
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter);
        getLifecycle().addObserver(new LifecycleEventObserver() {
            public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
                // Unregistered only at the fragment's DESTROYED state. A broadcast after the view
                // is gone but before then finds no view, so only the row data is updated.
                if (LifecycleStateUtils.getCurrentState(lifecycleOwner, "source", event, "event") == Lifecycle.State.DESTROYED) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
                }
            }
        });
    }

    /**
     * Acts only on type 6 and passes item type 1, so only team rows are matched. Broadcasts of
     * other types do nothing here.
     */
    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = IntentUtils.getAction(context, "context", intent, "intent");
            // The hash test filters quickly, and equals confirms the exact action string.
            if (action != null && action.hashCode() == -154307498 && action.equals("ACTION_COLLECT_CHANGED")) {
                // With no type extra the value is -1 and nothing happens. With no collected extra
                // the value is 0, which clears the flag.
                int intExtra = intent.getIntExtra("type", -1);
                int intExtra2 = intent.getIntExtra("collected", 0);
                // ids holds a JSON array of numeric ids such as "[5,9]". Each entry is read as a
                // long in doCollect.
                JSONArray idArray = JSON.parseArray(intent.getStringExtra("ids"));
                if (intExtra == 6) {
                    Intrinsics.checkNotNullExpressionValue(idArray, "idArray");
                    doCollect(intExtra2, idArray, 1);
                }
            }
        }
    };

    /**
     * Loops over the ids and, for each, over every adapter row. A row is changed when its item
     * type is in iArr and its id equals the current id. Example: ids [5,9], i = 0, iArr {1}: a
     * type-1 row with id 9 gets collected = 0 and the plain icon if visible. Work grows with ids
     * times rows.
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
                                // Setting the flag on the row data keeps it for rows that are not
                                // on screen now.
                                jsonObject.put("collected", i);
                                // This relies on each row view being tagged with the row's
                                // JSONObject instance itself.
                                View rootView = getView();
                                // The view is checked for null because the receiver stays
                                // registered after onDestroyView. With no view, no icon lookup is
                                // attempted.
                                View findViewWithTag = rootView == null ? null : ((RecyclerView) rootView.findViewById(ResourceIds.recyclerView)).findViewWithTag(jsonObject);
                                if (findViewWithTag != null) {
                                    ImageView imageView = findViewWithTag.findViewById(R.id.collectIv);
                                    if (imageView != null) {
                                        // A value of 1 shows the full icon. Anything else shows
                                        // the plain collect icon.
                                        imageView.setImageResource(i == 1 ? R.mipmap.ic_collect_full : R.mipmap.ic_collect);
                                        // Animation failures are ignored, and the new icon stays
                                        // set.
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
    public static void onLoadMoreRequested(FragmentSearchBKResultTeam FragmentSearchBKResultTeam) {
        // Ends load-more immediately, so the list holds only what onEvent supplied.
        onLoadMoreEnd(FragmentSearchBKResultTeam);
    }

    /**
     * Throws when the adapter has not been created.
     */
    private static final void onLoadMoreEnd(FragmentSearchBKResultTeam FragmentSearchBKResultTeam) {
        Intrinsics.checkNotNullParameter(FragmentSearchBKResultTeam, "this$0");
        MyAdapter myAdapter = FragmentSearchBKResultTeam.adapter;
        if (myAdapter != null) {
            myAdapter.loadMoreEnd();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    /**
     * Adds the given space above the first row alone. Every other row gets zero offset.
     */
    private final class ItemDecoration extends RecyclerView.ItemDecoration {

        private final int space;

        public ItemDecoration(int i) {


            this.space = i;
        }

        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            // Only position 0 gets a top offset, here 10 dp converted to pixels.
            if (ItemOffsetHelper.childAdapterPosition(rect, "outRect", view, "view", recyclerView, "parent", state, "state", view) == 0) {
                rect.top = this.space;
            }
        }
    }

    /**
     * Empty holder. newInstance does no more than check that it is non-null.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    /**
     * Same effect as onLoadMoreRequested: it ends load-more on the adapter and throws if the
     * adapter is still null.
     */
    public static void endLoadMore(FragmentSearchBKResultTeam fragment) {
        onLoadMoreEnd(fragment);
    }
}

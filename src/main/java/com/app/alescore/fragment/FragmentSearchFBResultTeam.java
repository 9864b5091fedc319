/*
 * Shows the team entries of a search result in a list filled by EventBus events under
 * "ACTION_ON_DATA_SET_CHANGED" instead of a request of its own. onViewCreated sets up the shared
 * adapter, registers for that key and registers a local receiver for "ACTION_COLLECT_CHANGED".
 * onEvent replaces the list with the array under "3" and marks each row as itemType 1. The
 * receiver passes collect changes to doCollect, which updates the stored flag and the visible
 * icon. The bus listener is dropped in onDestroyView, and the receiver is unregistered when the
 * lifecycle reaches DESTROYED.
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
import unnamed.IntentUtils;
import unnamed.ItemOffsetHelper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import unnamed.LifecycleStateUtils;
import unnamed.ResourceIds;
import unnamed.TeamLoadMoreListener;

public final class FragmentSearchFBResultTeam extends LazyFragment implements EventBus.EventListener {

	/**
	 * Holder with no members, kept as a static instance; its constructor ignores the marker
	 * argument.
	 */
	public static final Companion Companion = new Companion(null);
	private String content;
	/**
	 * Assigned in onViewCreated; onEvent, doCollect and loadMoreEnd use it without a null check,
	 * so they rely on the view existing.
	 */
	private FragmentSearchFBResultAll.MyAdapter adapter;

	public static FragmentSearchFBResultTeam newInstance(String content) {
		FragmentSearchFBResultTeam fragment = new FragmentSearchFBResultTeam();
		// For null content no arguments Bundle is attached; otherwise onCreate reads the text back
		// from "content".
		if (content != null) {
			Bundle args = new Bundle();
			args.putString("content", content);
			fragment.setArguments(args);
		}
		return fragment;
	}

	private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = IntentUtils.getAction(context, "context", intent, "intent");
			if (action != null) {
				boolean c = false;
				// The hash case only narrows the search; equals confirms the action, so a
				// colliding string leaves c false.
				switch (action.hashCode()) {
					case -154307498:
						if (action.equals("ACTION_COLLECT_CHANGED")) {
							c = true;
						}
						break;
				}
				if (c) {
					int type = intent.getIntExtra("type", -1);
					int collected = intent.getIntExtra("collected", 0);
					// "ids" is JSON array text; "[7,31]", for example, makes doCollect look for
					// rows whose "id" is 7 or 31.
					JSONArray idArray = JSON.parseArray(intent.getStringExtra("ids"));
					// Only type 5 broadcasts apply here, and they update rows of itemType 1, the
					// type onEvent sets on each team row; a missing type reads as -1 and is
					// ignored.
					if (type == 5) {
						doCollect(collected, idArray, 1);
					}
				}
			}
		}
	};

	@Override
	@MainThread
	public void onEvent(String key, Object o) {
		// Every event rebuilds the whole list; a null payload or one lacking "3" yields an empty
		// list.
		ArrayList<JSONObject> mData = new ArrayList();
		JSONObject obj = (JSONObject) o;
		if (obj != null) {
			JSONArray teamArray = obj.getJSONArray("3");
			if (teamArray != null) {
				int size = teamArray.size();
				for (int i = 0; i < size; i++) {
					JSONObject jsonTeam = teamArray.getJSONObject(i);
					// Stored in the inner map so the shared adapter treats the row as a team; the
					// payload objects themselves are changed and added.
					jsonTeam.getInnerMap().put("itemType", 1);
					mData.add(jsonTeam);
				}
			}
		}
		// The empty view stays off until the first event, so it does not show before any result
		// has arrived.
		adapter.isUseEmpty(true);
		adapter.setNewData(mData);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JSONObject args = getArgs();
		this.content = args.getString("content");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.layout_refresh_recycler, container, false);
		return inflate;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the register call in onViewCreated under the bus instance lock; a null list means
		// no listener is registered under the key.
		synchronized (EventBus.instance) {
			List<EventBus.EventListener> listeners = EventBus.instance.listeners.get("ACTION_ON_DATA_SET_CHANGED");
			if (listeners != null) {
				listeners.remove(this);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		SwipeRefreshLayout refreshLayout = getView().findViewById(ResourceIds.refreshLayout);
		// Pull-to-refresh is disabled because rows come only from bus events.
		if (refreshLayout != null) refreshLayout.setEnabled(false);

		RecyclerView recyclerView = getView().findViewById(ResourceIds.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		adapter = new FragmentSearchFBResultAll.MyAdapter(activity, null);
		adapter.bindToRecyclerView(getView().findViewById(ResourceIds.recyclerView));
		adapter.setEmptyView(R.layout.layout_empty);
		adapter.isUseEmpty(false);
		adapter.setLoadMoreView(new MyLoadMoreView());
		adapter.setOnLoadMoreListener(new TeamLoadMoreListener(this), (RecyclerView) getView().findViewById(ResourceIds.recyclerView));
		((RecyclerView) getView().findViewById(ResourceIds.recyclerView)).addItemDecoration(new RecyclerView.ItemDecoration() {
			private final int space = AppUiUtils.dpToPx(activity, 10f);

			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// Only position 0 gets a 10dp top gap converted to pixels; other rows keep outRect
				// as passed in.
				int pos = ItemOffsetHelper.childAdapterPosition(outRect, "outRect", view, "view", parent, "parent", state, "state", view);
				if (pos == 0) {
					outRect.top = space;
				}
			}
		});
		EventBus.register("ACTION_ON_DATA_SET_CHANGED", this);

		IntentFilter filter = new IntentFilter("ACTION_COLLECT_CHANGED");
		// Unregistered by the lifecycle observer below when the state reaches DESTROYED.
		LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter);

		getLifecycle().addObserver(new LifecycleEventObserver() {
			@Override
			public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
				if (LifecycleStateUtils.getCurrentState(source, "source", event, "event") == Lifecycle.State.DESTROYED) {
					LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
				}
			}
		});
	}

	public static void onLoadMore(FragmentSearchFBResultTeam fragment) {
		// Ends loading immediately, so no further page is fetched and the end-of-list state is
		// shown.
		loadMoreEnd(fragment);
	}

	private static void loadMoreEnd(FragmentSearchFBResultTeam fragment) {
		fragment.adapter.loadMoreEnd();
	}

	// Updates the collect state and icon of the listed items whose type matches
	private final void doCollect(int collected, JSONArray idArray, int... itemTypes) {
		// Each id is checked against every row, costing ids times rows; an empty id array does
		// nothing.
		int len = idArray.size();
		for (int i = 0; i < len; i++) {
			long id = idArray.getLongValue(i);
			if (adapter.getData().size() > 0) {
				for (JSONObject jsonObject : adapter.getData()) {
					JSONObject item = jsonObject;
					// The item-type filter stops a player row with the same numeric id from being
					// changed.
					if (ArraysKt.contains(itemTypes, adapter.getItemType(item))) {
						long aid = item.getLongValue("id");
						if (aid == id) {
							// The stored flag changes even when no row view is found.
							item.put("collected", collected);
							View root = getView();
							// Looks up the visible row tagged with this item object; with no
							// fragment view the icon update is skipped.
							View itemView = (root != null) ? root.<RecyclerView>findViewById(ResourceIds.recyclerView).findViewWithTag(item) : null;
							if (itemView != null) {
								ImageView collectIv = itemView.findViewById(R.id.collectIv);
								if (collectIv != null) {
									// A value of 1 shows the full icon; anything else, 0 included,
									// shows the outline icon.
									collectIv.setImageResource((collected == 1) ? R.mipmap.ic_collect_full : R.mipmap.ic_collect);
									try {
										// Animation errors are ignored so the remaining rows and
										// ids are still processed.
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
	}

	public static final class Companion {
		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
		}
	}
}

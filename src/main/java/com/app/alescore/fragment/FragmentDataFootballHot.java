/*
 * Shows the hot football leagues in a list that can be pulled to refresh, and keeps each row's
 * collected icon in step with local broadcasts. onViewCreated builds the adapter and list and
 * registers a receiver tied to the view lifecycle. A first visible load, a pull gesture or a
 * refresh broadcast for this page's position each call initNet. initNet posts one request, marks
 * each league as collected or not while parsing, and swaps the results into the adapter. doCollect
 * edits items in that adapter list in place and redraws the icons currently on screen.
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

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.BaseActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.MyLoadMoreView;
import com.supascore.app.R;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import unnamed.CollectManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.jvm.internal.Intrinsics;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import unnamed.ResourceIds;
import com.zhy.http.okhttp.callback.Callback;

public final class FragmentDataFootballHot extends LazyFragment {
   public static final FragmentDataFootballHot.Companion Companion = new FragmentDataFootballHot.Companion((DefaultConstructorMarker)null);
   /**
    * Stays null until onViewCreated. Every read goes through a guard that throws
    * UninitializedPropertyAccessException, so early access fails instead of doing nothing.
    */
   private FragmentDataFootballPage.CountryAndLeagueAdapter adapter;
   /**
    * Starts at -1, is replaced from the "position" argument in onCreate, and filters refresh
    * broadcasts so that sibling pages ignore each other.
    */
   private int position = -1;
   /**
    * Handles two actions: collect changes go to doCollect, and data refreshes trigger a reload
    * only when the page position matches.
    */
   private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         Intrinsics.checkNotNullParameter(context, "context");
         Intrinsics.checkNotNullParameter(intent, "intent");
         String action = intent.getAction();
         if (action != null) {
            int hashCode = action.hashCode();
            // The hash codes pick a branch quickly, and equals then confirms the exact action, so
            // a different action that shares a hash does nothing.
            if (hashCode != -498179054) {
               if (hashCode == -154307498 && action.equals("ACTION_COLLECT_CHANGED")) {
                  FragmentDataFootballHot.this.doCollect(intent);
               }
            } else if (action.equals("ACTION_ON_FB_DATA_REFRESH")) {
               // A broadcast without the extra reads as -1 here.
               if(intent.getIntExtra("position", -1) == FragmentDataFootballHot.this.position)
                  FragmentDataFootballHot.this.onFirstUserVisible();
            }
         }
      }
   };

   /**
    * Handles collect changes of type 3 only and ignores every other type. For each id, the
    * matching league gets the new "collected" value and its on-screen icon is swapped. For
    * example, collected 0 with ids ["5","9"] sets "collected" to 0 on both leagues, if they are
    * listed, and shows ic_collect.
    */
   private final void doCollect(Intent intent) {
      int type = intent.getIntExtra("type", -1);
      int collected = intent.getIntExtra("collected", -1);
      // parseArray gives null for a missing extra, and that case leads to the full reload at the
      // end.
      JSONArray ids = JSON.parseArray(intent.getStringExtra("ids"));
      if (type == 3) {
         if (ids != null) {
            int i = 0;

            for(int size = ids.size(); i < size; ++i) {
               String id = ids.getString(i);
               FragmentDataFootballPage.CountryAndLeagueAdapter currentAdapter = this.adapter;
               if (currentAdapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("adapter");
               }

               Object match = null;

               Iterator iterator;
               // Scans the adapter data for the first item whose "id", read as a string, equals
               // the broadcast id. The break keeps that item, and if the loop finishes without
               // one, match becomes null.
               label117: {
                  if (currentAdapter.getData().size() > 0) {
                     FragmentDataFootballPage.CountryAndLeagueAdapter dataAdapter = this.adapter;
                     if (dataAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                     }

                     iterator = dataAdapter.getData().iterator();

                     while(iterator.hasNext()) {
                        match = iterator.next();
                        if (Intrinsics.areEqual(((JSONObject)match).getString("id"), id)) {
                           break label117;
                        }
                     }
                  }

                  match = null;
               }

               Object item = match;
               if (match != null) {
                  ((Map)item).put("collected", collected);
                  // Changing the adapter's own item map records the state, while the loop below
                  // redraws only the attached children that hold a view tagged with this item.
                  ViewGroup recyclerView = (ViewGroup)this.getView().findViewById(ResourceIds.recyclerView);
                  if (recyclerView != null) {
                     int childCount = recyclerView.getChildCount();

                     for(int j = 0; j < childCount; ++j) {
                        View child = recyclerView.getChildAt(j);
                        if (child != null) {
                           View tagged = child.findViewWithTag(item);
                           if (tagged != null) {
                              ImageView collectIv = (ImageView)tagged.findViewById(R.id.collectIv);
                              if (collectIv != null) {
                                 ((ImageView)collectIv).setImageResource(collected == 1 ? R.mipmap.ic_collect_full : R.mipmap.ic_collect);

                                 // The bounce animation is extra, so a failure there is ignored
                                 // and the new image stays.
                                 try {
                                    AppUiUtils.bounceView((View)collectIv).start();
                                 } catch (Exception ignored) {
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

         // Without ids the whole list is reloaded
         if (ids == null || ids.isEmpty()) {
            this.onFirstUserVisible();
         }
      }

   }

   /**
    * Posts the hot-league request and hands the parsed result to the adapter. Spinner and
    * empty-view handling happen in onAfter.
    */
   private final void initNet() {
      MainActivity.Companion companion = MainActivity.Companion;
      BaseActivity currentActivity = this.activity;
      Intrinsics.checkNotNullExpressionValue(currentActivity, "activity");
      // createCommonForNet builds the shared request fields for "getHotLeagueList", and "top" is
      // the only extra query field. No paging fields are sent, so the response decides how many
      // leagues arrive.
      JSONObject params = companion.createCommonForNet(currentActivity, "getHotLeagueList");
      params.put("top", true);
      String body = params.toJSONString();
      PostStringRequest request = new PostStringRequest("https://api.league-data.example/league/data", null, null, null, body, null, 0);
      (new HttpClient(request)).enqueue((Callback)(new Callback() {
         @Override
         public void onResponse(Object found, int id) {
            JSONObject json = (JSONObject)found;
            if (json != null) {
               JSONObject data = json.getJSONObject("data");
               if (data != null) {
                  JSONArray jsonArray = data.getJSONArray("leagueList");
                  if (jsonArray != null) {
                     FragmentDataFootballPage.CountryAndLeagueAdapter currentAdapter = FragmentDataFootballHot.this.adapter;
                     if (currentAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                     }

                     // Replaces the list instead of appending to it, then scrolls to the first row
                     // so a refresh starts at the top.
                     currentAdapter.setNewData(jsonArray.toJavaList(JSONObject.class));
                     View root = FragmentDataFootballHot.this.getView();
                     RecyclerView recyclerView = root != null ? (RecyclerView)root.findViewById(ResourceIds.recyclerView) : null;
                     if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                     }
                  }
               }
            }
         }

         // Adds "collected" as 1 or 0 to each league from CollectManager under type 3 before the
         // result is returned for onResponse, so rows bind with the correct icon. For example, a
         // league with id 3 that CollectManager reports as uncollected gets "collected": 0.
         @Override
         public JSONObject parseNetworkResponse(Response response, int id) throws IOException {
            Intrinsics.checkNotNullParameter(response, "response");
            ResponseBody responseBody = response.body();
            JSONObject json = JSON.parseObject(responseBody != null ? responseBody.string() : null);
            JSONArray leagueList = json.getJSONObject("data").getJSONArray("leagueList");
            if (leagueList != null) {
               int i = 0;

               for(int size = leagueList.size(); i < size; ++i) {
                  JSONObject item = leagueList.getJSONObject(i);
                  Intrinsics.checkNotNullExpressionValue(item, "item");
                  ((Map)item).put("collected", CollectManager.INSTANCE.isCollected(3, item.getInteger("id")) ? 1 : 0);
               }
            }
            return json;
         }

         // Stops the spinner only if the view still exists, then allows the empty view, which
         // stayed hidden during the first request.
         @Override
         public void onAfter(int id) {
            View root = FragmentDataFootballHot.this.getView();
            if (root != null) {
               AppUiUtils.stopRefresh((SwipeRefreshLayout)root.findViewById(ResourceIds.refreshLayout));
            }
            FragmentDataFootballPage.CountryAndLeagueAdapter currentAdapter = FragmentDataFootballHot.this.adapter;
            if (currentAdapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("adapter");
            }

            currentAdapter.isUseEmpty(true);
         }

         // Does nothing beyond parameter checks, so on failure the list keeps its current rows.
         @Override
         public void onError(Call call, Exception e, int id) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(e, "e");
         }
      }));
   }

   private final void initNetOnFirstVisible() {
      this.initNet();
   }

   private final void initNetOnViewCreated() {
      this.initNet();
   }

   /**
    * Load-more callback that ends at once, because the request has no paging.
    */
   private final void endLoadMore() {
      FragmentDataFootballPage.CountryAndLeagueAdapter currentAdapter = this.adapter;
      if (currentAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
      }

      currentAdapter.loadMoreEnd();
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      return inflater.inflate(R.layout.layout_refresh_recycler, container, false);
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Read once in onCreate, before the view and receiver exist.
      this.position = this.getArgs().getIntValue("position");
   }

   public void onDestroyView() {
      super.onDestroyView();
   }

   /**
    * Reload path shared by first visibility, refresh broadcasts and collect changes that carry no
    * ids. It reads getView() directly, so callers must run while the view exists.
    */
   public void onFirstUserVisible() {
      super.onFirstUserVisible();
      AppUiUtils.startRefresh((SwipeRefreshLayout)this.getView().findViewById(ResourceIds.refreshLayout), () -> this.initNetOnFirstVisible());
   }

   /**
    * Creates and binds the adapter before registering the receiver, so broadcast handlers find it
    * set.
    */
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.getView().findViewById(ResourceIds.refreshLayout);
      if (refreshLayout != null) {
         refreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.colorAccent));
      }

      refreshLayout = (SwipeRefreshLayout)this.getView().findViewById(ResourceIds.refreshLayout);
      if (refreshLayout != null) {
         refreshLayout.setOnRefreshListener(() -> this.initNetOnViewCreated());
      }

      ((RecyclerView)this.getView().findViewById(ResourceIds.recyclerView)).setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager((Context)this.activity, 1, false)));
      BaseActivity currentActivity = this.activity;
      Intrinsics.checkNotNullExpressionValue(currentActivity, "activity");
      this.adapter = new FragmentDataFootballPage.CountryAndLeagueAdapter(currentActivity);
      FragmentDataFootballPage.CountryAndLeagueAdapter currentAdapter = this.adapter;
      if (currentAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
      }

      currentAdapter.bindToRecyclerView((RecyclerView)this.getView().findViewById(ResourceIds.recyclerView));
      currentAdapter = this.adapter;
      if (currentAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
      }

      currentAdapter.setEmptyView(R.layout.layout_empty);
      currentAdapter = this.adapter;
      if (currentAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
      }

      // The empty view stays off until the first request completes.
      currentAdapter.isUseEmpty(false);
      currentAdapter = this.adapter;
      if (currentAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
      }

      currentAdapter.setLoadMoreView(new MyLoadMoreView());
      currentAdapter = this.adapter;
      if (currentAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
      }

      currentAdapter.setOnLoadMoreListener(() -> this.endLoadMore(), (RecyclerView)this.getView().findViewById(ResourceIds.recyclerView));
      ((RecyclerView)this.getView().findViewById(ResourceIds.recyclerView)).addItemDecoration((RecyclerView.ItemDecoration)(new RecyclerView.ItemDecoration() {
         // Pixel size of the 10 dp gap above the first row, computed once for this decoration.
         private final int space;

         {
            this.space = AppUiUtils.dpToPx((Context)FragmentDataFootballHot.this.activity, 10.0F);
         }

         public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            Intrinsics.checkNotNullParameter(outRect, "outRect");
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(parent, "parent");
            Intrinsics.checkNotNullParameter(state, "state");
            // Only the row at adapter position 0 gets a top offset, and all other offsets stay at
            // zero.
            if (parent.getChildAdapterPosition(view) == 0) {
               outRect.top = this.space;
            }

         }
      }));
      IntentFilter filter = new IntentFilter("ACTION_COLLECT_CHANGED");
      filter.addAction("ACTION_ON_FB_DATA_REFRESH");
      // Paired with the unregister below, which runs only when the view lifecycle targets DESTROYED.
      LocalBroadcastManager.getInstance((Context)this.activity).registerReceiver(this.localReceiver, filter);
      // Tied to the view lifecycle, which is the same scope in which the receiver was registered.
      this.getViewLifecycleOwner().getLifecycle().addObserver((LifecycleEventObserver)(new LifecycleEventObserver() {
         public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            Intrinsics.checkNotNullParameter(source, "source");
            Intrinsics.checkNotNullParameter(event, "event");
            Lifecycle.State targetState = event.getTargetState();
            // DESTROYED is the target state of ON_DESTROY alone, so pause and stop leave the
            // receiver active.
            if (targetState == Lifecycle.State.DESTROYED) {
               LocalBroadcastManager.getInstance((Context)FragmentDataFootballHot.this.activity).unregisterReceiver(FragmentDataFootballHot.this.localReceiver);
            }

         }
      }));
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
      }
   }
}

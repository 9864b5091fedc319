/*
 * Shows a basketball league's player rankings: a left list of thirteen stat categories, a strip of
 * season stages, and a paged right list of players with their value for the chosen stat. When the
 * fragment first becomes visible, initNet fetches the stage list for the league (info) and season
 * (selectSaiJi). It keeps the supported stages and picks the one matching the server's stageId,
 * and selectGroup then calls initListNet(1) to load the ranking. Both requests send headers that
 * the server echoes back; a response whose echoed value no longer matches the current season, stat
 * or stage is dropped. A local broadcast for the same league switches the season and reloads now,
 * or on the next visible moment through needRefresh.
 */
package com.app.alescore.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.BaseActivity;
import com.app.alescore.BasketballPlayerInfoActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.app.MyApp;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.MyLoadMoreView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.supascore.app.R;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import unnamed.AppConstants;
import okhttp3.Call;
import kotlin.LazyKt;
import unnamed.CoroutineUtils;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import kotlin.jvm.functions.Function0;
import unnamed.GlideHelper;
import com.bumptech.glide.request.transition.TransitionFactory;
import unnamed.GlideLoader;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import kotlin.jvm.internal.Intrinsics;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import kotlin.Lazy;
import unnamed.ListUtils2;
import unnamed.ResourceIds;
import com.zhy.http.okhttp.callback.Callback;
import unnamed.ResponseParser;
import unnamed.SubGroupClickListener;
import unnamed.CardViewUtils;

public final class FragmentBKLianSaiQiuYuan extends LazyFragment {
    /**
     * Holder that newInstance checks for non-null; it carries no members.
     */
    public static final FragmentCompanion Companion = new FragmentCompanion();
    private JSONArray groupList;
    /**
     * Season currently shown. It is sent as seasonId and compared with the echoed header to reject
     * stale stage lists. It is set from the arguments in onCreate and replaced by the broadcast
     * receiver.
     */
    private Long selectSaiJi;
    /**
     * Stat entry chosen in the left list. Its code is sent as the selectIndex header, so it must
     * be set (onViewCreated does this) before initListNet runs.
     */
    JSONObject leftSelected;
    /**
     * Code of the chosen stat. It is sent as statsType, and RightAdapter reads it to decide
     * whether values get a percent sign.
     */
    int statsType;
    private final Lazy leftAdapterLazy;
    private final Lazy rightAdapterLazy;
    /**
     * Last page whose data was applied to the right list; it is set only after a successful page 1
     * or a non-empty later page.
     */
    private int currentPage;
    /**
     * Stage selected in the sub strip. Its id is sent as round, and null means no stage, so round
     * is sent as null.
     */
    private JSONObject group;
    private final Lazy subAdapterLazy;
    /**
     * League id from the arguments; the broadcast receiver only reacts to intents carrying this
     * same id.
     */
    private Long info;
    /**
     * Set when a season change arrives while the fragment is hidden, and cleared by onUserVisible
     * when it performs the delayed reload.
     */
    private boolean needRefresh;
    /**
     * Stage ids this screen accepts, built once from DefaultIntArray on first use by getTypeArray.
     */
    private final Lazy typeArrayLazy;
    private final BroadcastReceiver localReceiver;

    public static final class FragmentCompanion {
    }

    /**
     * Null ids are stored as 0 in the Bundle, so the fragment always receives a numeric value for
     * both keys.
     */
    public static final FragmentBKLianSaiQiuYuan newInstance(Long info, Long saiJi) {
        Objects.requireNonNull(Companion);
        FragmentBKLianSaiQiuYuan fragment = new FragmentBKLianSaiQiuYuan();
        Bundle bundle = new Bundle();
        bundle.putLong("info", info != null ? info.longValue() : 0L);
        bundle.putLong("saiJi", saiJi != null ? saiJi.longValue() : 0L);
        fragment.setArguments(bundle);
        return fragment;
    }

    public FragmentBKLianSaiQiuYuan() {
        super();
        // The three adapters are lazy, so the activity field is read on first use of each adapter
        // rather than while the constructor runs.
        leftAdapterLazy = LazyKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                return new FragmentFootballLianSaiQiuDui.LeftAdapter(activity,
                        new LeftTypeClickListener(FragmentBKLianSaiQiuYuan.this));
            }
        });
        rightAdapterLazy = LazyKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                BaseActivity activity = FragmentBKLianSaiQiuYuan.this.activity;
                return new RightAdapter(activity);
            }
        });
        // Paging starts at 1, which is also the page number that triggers the pull-to-refresh
        // spinner and full list replacement.
        currentPage = 1;
        subAdapterLazy = LazyKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                FragmentBKLianSaiJiFen.TabAdapter adapter = new FragmentBKLianSaiJiFen.TabAdapter(activity,
                        new SubGroupClickListener(FragmentBKLianSaiQiuYuan.this));
                return adapter;
            }
        });
        typeArrayLazy = LazyKt.lazy(DefaultIntArray.instance);
        // Reacts only to intents whose id equals info. For example, with info 5, an intent with id
        // 5 adopts the season's id from the JSON in the saiJi extra, while one with id 7 is
        // ignored.
        localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing id extra reads as 0, so it only matches when info is also 0.
                long id = intent.getLongExtra("id", 0L);
                JSONObject saiJi = JSON.parseObject(intent.getStringExtra("saiJi"));
                if (info != null && ((long) info == id)) {
                    selectSaiJi = saiJi.getLongValue("id");
                    // A visible fragment reloads stages immediately; otherwise the reload waits
                    // for onUserVisible.
                    if (getUserVisibleHint()) {
                        onFirstUserVisible();
                    } else {
                        needRefresh = true;
                    }
                }
            }
        };
    }

    final FragmentFootballLianSaiQiuDui.LeftAdapter getLeftAdapter() {
        return (FragmentFootballLianSaiQiuDui.LeftAdapter) leftAdapterLazy.getValue();
    }

    private final RightAdapter getRightAdapter() {
        return (FragmentBKLianSaiQiuYuan.RightAdapter) rightAdapterLazy.getValue();
    }

    private final FragmentBKLianSaiJiFen.TabAdapter getSubAdapter() {
        return (FragmentBKLianSaiJiFen.TabAdapter) subAdapterLazy.getValue();
    }

    /**
     * Loads the season's stage list and ends by calling selectGroup in every successful path,
     * either with a chosen stage or with null to clear both lists. It does nothing until both ids
     * are known.
     */
    private final void initNet() {
        if (info == null || selectSaiJi == null) return;

        MainActivity.Companion mainActions = MainActivity.Companion;
        BaseActivity activity = this.activity;
        JSONObject params = mainActions.createCommonForNet(activity, "getBkLeagueSeasonStageList");
        params.put("leagueId", info);
        params.put("seasonId", selectSaiJi);
        params.put("tabId", 3);
        // The header value comes from the same seasonId put into the body, so the echo can be
        // compared with selectSaiJi later.
        String seasonIdText = AppConstants.toText(params.getString("seasonId"));
        // echoed back by the server so stale responses can be recognised
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("seasonId", seasonIdText);
        String body = params.toJSONString();
        PostStringRequest request = new PostStringRequest("https://api.sportsdata.example/league/data", null, null, headers, body, null, 0);
        new HttpClient(request).enqueue(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int index) throws IOException {
                // A code of "2" is rewritten to "1". The echoed seasonId header is copied into the
                // parsed JSON so onResponse can see it alongside the data.
                JSONObject json = ResponseParser.parse(response.body());
                if (Intrinsics.areEqual("2", json.getString("code"))) {
                    json.put("code", "1");
                }
                json.put("seasonId", response.headers().get("seasonId"));
                return json;
            }

            @Override
            public void onResponse(Object o, int index) {
                JSONObject response = (JSONObject) o;
                String seasonId = response.getString("seasonId");
                // The response is stale when an echo exists and differs from the current season.
                // For example, a request sent for season 10 that returns after the user picked 11
                // gives "10" against "11" and is discarded. A missing or empty echo never
                // discards.
                boolean isChanged = AppUiUtils.isNotEmpty(seasonId)
                        && !Intrinsics.areEqual(seasonId, AppConstants.toText(selectSaiJi));

                if (isChanged) {
                    CoroutineUtils.d("赛季已过期，丢弃数据！！！！");
                    return;
                }

                JSONObject data = response.getJSONObject("data");
                if (data != null) {
                    JSONArray groupListJson = data.getJSONArray("groupList");
                    if (groupListJson != null) {
                        // keep only the stages whose id is one of the supported types
                        JSONArray tempList = new JSONArray();
                        int count = groupListJson.size();
                        for (int index1 = 0; index1 < count; index1++) {
                            JSONObject group = groupListJson.getJSONObject(index1);
                            // The accepted ids come from the lazy array, which is built once and
                            // then reused for each stage.
                            int[] typeArray = getTypeArray();
                            for (int type : typeArray) {
                                if (type == group.getIntValue("id")) {
                                    tempList.add(group);
                                    break;
                                }
                            }
                        }

                        // With at least one supported stage, the strip is refilled and faded in.
                        // Any failure while finding the view is swallowed so the stage can still
                        // be selected.
                        if (tempList.size() > 0) {
                            getSubAdapter().getData().clear();
                            getSubAdapter().getData().addAll(tempList.toJavaList(JSONObject.class));

                            try {
                                AppUiUtils.animateAlpha((RecyclerView) getView().findViewById(ResourceIds.subRecyclerView), 1.0F, 300L, null);
                            } catch (Exception e) {
                            }

                            // Falls back to the first kept stage when the server's stageId is
                            // absent (read as 0) or matches none. For example, stages with ids 3,
                            // 7, 9 and stageId 7 select position 1.
                            int selectedPos = 0;
                            long stageId = data.getLongValue("stageId");
                            int size = tempList.size();
                            int position = 0;

                            while (position < size) {
                                if (stageId == tempList.getJSONObject(position).getLongValue("id")) {
                                    selectedPos = position;
                                    break;
                                }
                                position++;
                            }

                            // Passing true makes selectGroup load page 1 of the ranking for this
                            // stage.
                            selectGroup(tempList.getJSONObject(selectedPos), true);
                            return;
                        }

                        // Reached when every stage was filtered out; the empty list is stored and
                        // control falls through to the clearing call below.
                        groupList = tempList;
                    }
                }

                // Also reached when data or groupList is missing. It clears the selected stage,
                // the strip and the ranking list.
                selectGroup(null, false);
            }

            @Override
            public void onError(Call call, Exception e, int index) {
                // A failed stage request only shows a toast; the current stage and lists stay as
                // they were.
                showToast(AppConstants.NETWORK_ERROR_MESSAGE);
            }
        });
    }

    /**
     * Loads one page of player rankings for the current league, season, stat and stage. Page 1
     * replaces the list and later pages append. leftSelected must be non-null, because its code is
     * read for the header.
     */
    final void initListNet(final int page) {
        if (info == null || selectSaiJi == null) {
            return;
        }
        if (page == 1) {
            AppUiUtils.startRefresh((SwipeRefreshLayout) getView().findViewById(ResourceIds.refreshLayout), null);
        }

        MainActivity.Companion mainActions = MainActivity.Companion;
        BaseActivity activity = this.activity;
        JSONObject params = mainActions.createCommonForNet(activity, "getBkTeamPlayerRankList");
        params.put("leagueId", info);
        params.put("seasonId", selectSaiJi);
        params.put("statsType", statsType);
        JSONObject currentGroup = this.group;
        // With no stage selected, round is sent as null.
        params.put("round", currentGroup != null ? Long.valueOf(currentGroup.getLongValue("id")) : null);
        String selectIndexText = AppConstants.toText(leftSelected.getString("code"));
        // echoed back by the server so stale responses can be recognised
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("selectIndex", selectIndexText);
        // Both selectIndex and round are echoed by the server, so onResponse can tell whether the
        // stat or stage changed while the request was in flight.
        headers.put("round", AppConstants.toText(params.getString("round")));
        String body = params.toJSONString();
        PostStringRequest request = new PostStringRequest("https://api.sportsdata.example/league/data", null, null, headers, body, null, 0);
        new HttpClient(request).enqueue(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int index) throws IOException {
                JSONObject json = ResponseParser.parse(response.body());
                if (Intrinsics.areEqual("2", json.getString("code"))) {
                    json.put("code", "1");
                }
                json.put("selectIndex", response.headers().get("selectIndex"));
                json.put("round", response.headers().get("round"));
                return json;
            }

            @Override
            public void onAfter(int index) {
                // Runs after the request finishes. The view check avoids touching a destroyed
                // layout when the reply arrives late.
                if (getView() != null) {
                    AppUiUtils.stopRefresh((SwipeRefreshLayout) getView().findViewById(ResourceIds.refreshLayout));
                }
            }

            @Override
            public void onResponse(Object o, int index) {
                JSONObject response = (JSONObject) o;
                String selectIndex = response.getString("selectIndex");
                String round = response.getString("round");
                // Discards a reply when its echoed stat code differs from the current one, or when
                // its echoed round no longer matches the selected stage (or no stage is selected).
                // For example, a points request (code 1) answered after switching to rebounds
                // (code 2) is dropped. Empty echoes are not treated as stale.
                if ((AppUiUtils.isNotEmpty(selectIndex)
                        && !Intrinsics.areEqual(selectIndex, leftSelected.getString("code")))
                        || (AppUiUtils.isNotEmpty(round)
                        && (FragmentBKLianSaiQiuYuan.this.group == null
                        || !Intrinsics.areEqual(round, FragmentBKLianSaiQiuYuan.this.group.getString("id"))))) {
                    CoroutineUtils.d("技术类型或赛事阶段已过期，丢弃数据！！！！");
                    return;
                }
                // The empty view stays off until the first real answer, so a blank list before
                // loading does not show the empty layout.
                getRightAdapter().isUseEmpty(true);
                if (Intrinsics.areEqual("1", response.getString("code"))) {
                    List dataList = null;
                    JSONObject data = response.getJSONObject("data");
                    if (data != null) {
                        JSONArray array = data.getJSONArray("list");
                        if (array != null) {
                            dataList = array.toJavaList(JSONObject.class);
                        }
                    }
                    // Page 1 replaces the data even when it is null and stops load-more if the
                    // rows do not fill the screen. A later page appends only non-empty results; an
                    // empty one marks the end of the list.
                    if (page == 1) {
                        getRightAdapter().setNewData(dataList);
                        getRightAdapter().disableLoadMoreIfNotFullPage();
                        currentPage = page;
                    } else if (AppUiUtils.isCollectionNotEmpty(dataList)) {
                        BaseQuickAdapter adapter = getRightAdapter();
                        adapter.addData(dataList);
                        currentPage = page;
                        getRightAdapter().loadMoreComplete();
                    } else {
                        getRightAdapter().loadMoreEnd();
                    }
                } else if (page > 1) {
                    getRightAdapter().loadMoreFail();
                } else {
                    getRightAdapter().setNewData(null);
                }
            }

            @Override
            public void onError(Call call, Exception e, int index) {
                showToast(AppConstants.NETWORK_ERROR_MESSAGE);
                getRightAdapter().isUseEmpty(true);
                // Errors follow the same split as a bad code, after showing the network toast.
                if (page > 1) {
                    getRightAdapter().loadMoreFail();
                } else {
                    getRightAdapter().setNewData(null);
                }
            }
        });
    }

    /**
     * Central switch for the stage. Null resets the strip, fades it out and empties the ranking
     * list. A stage is highlighted, and the list is reloaded only when refreshList is true.
     */
    public final void selectGroup(JSONObject group, boolean refreshList) {
        if (group == null) {
            this.group = null;
            this.getSubAdapter().setSelected((JSONObject) null);
            this.getSubAdapter().setNewData((List) null);

            try {
                AppUiUtils.animateAlpha((RecyclerView) this.getView().findViewById(ResourceIds.subRecyclerView), 0.0F, 300L, null);
            } catch (Exception e) {
            }

            this.getRightAdapter().isUseEmpty(true);
            this.getRightAdapter().setNewData((List) null);
        } else {
            this.group = group;
            this.getSubAdapter().setSelected(this.group);
            // A full refresh redraws every tab so the old highlight is removed along with showing
            // the new one.
            this.getSubAdapter().notifyDataSetChanged();
            if (refreshList) {
                this.initListNet(1);
            }
        }

    }

    public final int[] getTypeArray() {
        Lazy typeArray = this.typeArrayLazy;
        return (int[]) typeArray.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read once here. Keys stored by newInstance as 0 come back as 0, not
        // null.
        this.info = this.getArgs().getLongValue("info");
        this.selectSaiJi = this.getArgs().getLongValue("saiJi");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses a shared two-list layout whose label is retitled in onViewCreated.
        return inflater.inflate(R.layout.f_fb_lian_sai_qiu_dui, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onViewCreated, so season broadcasts stop once
        // the fragment is destroyed.
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.localReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Starts the chain: stages first, then the ranking through selectGroup. The broadcast path
        // and onUserVisible call this again to reload.
        this.initNet();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The flag is cleared before reloading, so one pending season change causes exactly one
        // reload.
        if (this.needRefresh) {
            this.needRefresh = false;
            this.onFirstUserVisible();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) this.findViewById(R.id.label03)).setText(this.getStringSafe(R.string.players));
        ((SwipeRefreshLayout) this.getView().findViewById(ResourceIds.refreshLayout)).setColorSchemeColors(this.getResources().getColor(R.color.colorAccent));
        ((SwipeRefreshLayout) this.getView().findViewById(ResourceIds.refreshLayout)).setOnRefreshListener(() -> refreshFirstPageImpl(this));
        this.getLeftAdapter().bindToRecyclerView((RecyclerView) this.getView().findViewById(ResourceIds.leftRecycler));
        // Builds the thirteen stat entries with codes 1 to 13. Each filled entry is passed to
        // ListUtils2.addAndCreate, and filling continues on the object it returns; the last entry
        // is added directly.
        List statsList = new ArrayList();
        JSONObject statsItem = new JSONObject();
        statsItem.put("name", this.getStringSafe(R.string.pts));
        statsItem.put("code", 1);
        statsItem = ListUtils2.addAndCreate(statsList, statsItem);
        statsItem.put("name", this.getStringSafe(R.string.reb));
        statsItem.put("code", 2);
        statsItem = ListUtils2.addAndCreate(statsList, statsItem);
        statsItem.put("name", this.getStringSafe(R.string.ast));
        statsItem.put("code", 3);
        statsItem = ListUtils2.addAndCreate(statsList, statsItem);
        statsItem.put("name", this.getStringSafe(R.string.bs));
        statsItem.put("code", 4);
        statsItem = ListUtils2.addAndCreate(statsList, statsItem);
        statsItem.put("name", this.getStringSafe(R.string.stl));
        statsItem.put("code", 5);
        statsItem = ListUtils2.addAndCreate(statsList, statsItem);
        statsItem.put("name", this.getStringSafe(R.string.tov));
        statsItem.put("code", 6);
        statsItem = ListUtils2.addAndCreate(statsList, statsItem);
        statsItem.put("name", this.getStringSafe(R.string.pf));
        statsItem.put("code", 7);
        statsItem = ListUtils2.addAndCreate(statsList, statsItem);
        statsItem.put("name", this.getStringSafe(R.string.min));
        statsItem.put("code", 8);
        statsItem = ListUtils2.addAndCreate(statsList, statsItem);
        statsItem.put("name", this.getStringSafe(R.string.fg_pct));
        statsItem.put("code", 9);
        statsItem = ListUtils2.addAndCreate(statsList, statsItem);
        statsItem.put("name", this.getStringSafe(R.string.pm3));
        statsItem.put("code", 10);
        statsItem = ListUtils2.addAndCreate(statsList, statsItem);
        statsItem.put("name", this.getStringSafe(R.string.p3));
        statsItem.put("code", 11);
        statsItem = ListUtils2.addAndCreate(statsList, statsItem);
        statsItem.put("name", this.getStringSafe(R.string.ftm));
        statsItem.put("code", 12);
        statsItem = ListUtils2.addAndCreate(statsList, statsItem);
        statsItem.put("name", this.getStringSafe(R.string.ft_pct));
        statsItem.put("code", 13);
        statsList.add(statsItem);
        // The first entry (code 1) is selected by default, and statsType is set from it so
        // requests and formatting agree.
        this.leftSelected = (JSONObject) statsList.get(0);
        FragmentFootballLianSaiQiuDui.LeftAdapter leftAdapter = this.getLeftAdapter();
        leftAdapter.setSelected(this.leftSelected);
        this.getLeftAdapter().setNewData(statsList);
        this.statsType = this.leftSelected.getIntValue("code");
        RightAdapter rightAdapter = this.getRightAdapter();
        rightAdapter.bindToRecyclerView((RecyclerView) this.getView().findViewById(ResourceIds.rightRecycler));
        this.getRightAdapter().setEmptyView(R.layout.layout_empty);
        // The empty layout is hidden until a response sets isUseEmpty(true).
        this.getRightAdapter().isUseEmpty(false);
        this.getRightAdapter().setLoadMoreView(new MyLoadMoreView());
        // Reaching the end of the list calls loadMoreEnd, so this listener does not request a
        // further page.
        this.getRightAdapter().setOnLoadMoreListener(() -> endLoadMoreImpl(this), (RecyclerView) this.getView().findViewById(ResourceIds.rightRecycler));
        BaseQuickAdapter subAdapter = this.getSubAdapter();
        subAdapter.bindToRecyclerView((RecyclerView) this.getView().findViewById(ResourceIds.subRecyclerView));
        ((RecyclerView) this.getView().findViewById(ResourceIds.subRecyclerView)).setVisibility(0);
        ((RecyclerView) this.getView().findViewById(ResourceIds.subRecyclerView)).setAlpha(0.0F);
        // 10dp converted to pixels for this screen's density sets the gap between stage tabs.
        int spacing = AppUiUtils.dpToPx(this.activity, 10.0F);
        ((RecyclerView) this.getView().findViewById(ResourceIds.subRecyclerView)).addItemDecoration(new BKLianSaiQiuYuanTabSpaceDecoration(spacing));
        // Registers for season-selection broadcasts; onReceive filters them by league id.
        IntentFilter filter = new IntentFilter("ACTION_ON_SAI_JI_SELECTED_BK");
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.localReceiver, filter);
    }

    /**
     * Pull-to-refresh reloads page 1 for the current stat and stage without refetching the stage
     * list.
     */
    public static final void refreshFirstPageImpl(FragmentBKLianSaiQiuYuan this$0) {
        this$0.initListNet(1);
    }

    private static final void endLoadMoreImpl(FragmentBKLianSaiQiuYuan this$0) {
        this$0.getRightAdapter().loadMoreEnd();
    }

    /**
     * Inner adapter that reads the fragment's statsType and activity. It shows the player name, a
     * formatted value and the player and team logos, and opens the player screen on tap.
     */
    public final class RightAdapter extends com.app.alescore.fragment.FragmentFootballLianSaiQiuDui.RightAdapter {
        @Override
        @SuppressLint("DefaultLocale")
        public void convert(BaseViewHolder helper, JSONObject item) {
            super.convert(helper, item);
            helper.setText(R.id.tv02, item.getString("playerName"));
            // US symbols force a dot as the decimal mark in any locale. "#.##" keeps at most two
            // decimals and drops trailing zeros: 12.0 gives "12", 12.5 gives "12.5", and 45.678
            // gives "45.68".
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            NumberFormat format = new DecimalFormat("#.##", symbols);
            int type = statsType;
            String countText;
            // percentage stats get a trailing percent sign
            if (type != 9 && type != 11 && type != 13) {
                countText = format.format(Float.valueOf(item.getFloatValue("count")));
            } else {
                countText = format.format(Float.valueOf(item.getFloatValue("count"))) + "%";
            }

            helper.setText(R.id.tv03, countText);
        }

        @Override
        public void convertLogo(BaseViewHolder helper, JSONObject item) {
            // Loads the player logo into the logo view with a default image. The team logo then
            // goes into the view returned by GlideHelper.loadLogo, which is made visible first.
            // Both requests use the same transition factory from MyApp.
            ImageView logoView = (ImageView) CardViewUtils.getView(helper, "helper", item, "item", R.id.logo);
            RequestBuilder playerRequest = (RequestBuilder) GlideLoader.load(item, "playerLogo",
                    Glide.with(FragmentBKLianSaiQiuYuan.this), R.mipmap.no_login_user_logo);
            TransitionFactory transitionFactory = MyApp.lruCache;
            DrawableTransitionOptions playerOptions = new DrawableTransitionOptions();
            playerOptions.transition(transitionFactory);
            ImageView logo2View = (ImageView) GlideHelper.loadLogo(playerRequest, playerOptions, logoView, helper, R.id.logo2);
            logo2View.setVisibility(0);
            RequestBuilder teamRequest = (RequestBuilder) GlideLoader.load(item, "teamLogo",
                    Glide.with(FragmentBKLianSaiQiuYuan.this), R.mipmap.fb_team_default);
            TransitionOptions teamOptions = new DrawableTransitionOptions();
            teamOptions.transition(transitionFactory);
            teamRequest.transition(teamOptions);
            teamRequest.into(logo2View);
        }

        @Override
        public void onItemClick(JSONObject item) {
            BasketballPlayerInfoActivity.Companion launcher = BasketballPlayerInfoActivity.Companion;
            BaseActivity activity = FragmentBKLianSaiQiuYuan.this.activity;
            // Opens the basketball player screen with the row's player id, names and logos, so it
            // can show them before loading its own data.
            launcher.start2(activity, item.getLongValue("playerId"), item.getString("playerLogo"), item.getString("playerName"),
                    item.getString("teamLogo"), item.getString("teamName"), 0);
        }

        public RightAdapter(BaseActivity activity) {
            super(activity);
        }
    }
}

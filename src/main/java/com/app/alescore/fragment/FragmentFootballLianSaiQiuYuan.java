/*
 * Shows a league's player ranking for one season and one statistic. onCreate reads the league id
 * and season from the arguments. onViewCreated builds a fixed menu of statistics on the left and
 * the ranking list on the right, and registers a local broadcast receiver. Picking a statistic,
 * pulling to refresh, becoming visible for the first time, or receiving a season broadcast for the
 * same league all end in initNet, which posts leagueId, seasonId and the selected code. initNet
 * drops any response whose echoed statsType no longer matches the current selection. A season
 * broadcast that arrives while the fragment is hidden sets needRefresh, so the reload waits for
 * the next onUserVisible.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.BaseActivity;
import com.app.alescore.FootballPlayerInfoActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.app.MyApp;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.MyLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.supascore.app.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import okhttp3.Call;
import unnamed.GlideHelper;
import unnamed.GlideLoader;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import unnamed.HttpClient;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.zhy.http.okhttp.callback.Callback;

public class FragmentFootballLianSaiQiuYuan extends LazyFragment {

    /**
     * Holds only the league id, because newInstance writes nothing else into the "info" argument.
     */
    private JSONObject info;
    /**
     * The season being shown; its "id" is sent as seasonId, and the receiver replaces it when
     * another season is chosen.
     */
    private JSONObject selectSaiJi;

    private FragmentFootballLianSaiQiuDui.LeftAdapter leftAdapter;
    /**
     * The current menu entry, holding name and code. initNet reads its code, so it must be set
     * before any load; onViewCreated sets it to the first entry.
     */
    private JSONObject selected;

    private SwipeRefreshLayout refreshLayout;

    private RightAdapter rightAdapter;

    /**
     * Reuses the team ranking rows but shows a player name, a player logo plus a team logo, and
     * opens player details on click.
     */
    public class RightAdapter extends FragmentFootballLianSaiQiuDui.RightAdapter {

        public RightAdapter(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void convert(BaseViewHolder holder, JSONObject map) {
            // The parent fills the shared columns first, then tv02 is overwritten with the player
            // name.
            super.convert(holder, map);

            holder.setText(R.id.tv02, map.getString("playerName"));
        }

        @Override
        public void convertLogo(@NonNull BaseViewHolder holder, @NonNull JSONObject map) {
            // The player logo is handed to GlideHelper.loadLogo together with this view, and the
            // call returns the second image view, logo2.
            ImageView logo1 = (ImageView) holder.getView(R.id.logo);

            com.bumptech.glide.RequestBuilder playerRequest = (com.bumptech.glide.RequestBuilder) GlideLoader.load(map, "playerLogo",
                    com.bumptech.glide.Glide.with(FragmentFootballLianSaiQiuYuan.this), R.mipmap.no_login_user_logo);
            DrawableTransitionOptions playerOptions = new DrawableTransitionOptions();
            playerOptions.transition(MyApp.lruCache);
            ImageView logo2 = (ImageView) GlideHelper.loadLogo(playerRequest, playerOptions, logo1, holder, R.id.logo2);
            // logo2 is made visible here because the team logo is drawn into it below.
            logo2.setVisibility(View.VISIBLE);

            // Falls back to the default team image when teamLogo is absent, just as the player
            // logo falls back to the no-login user image.
            com.bumptech.glide.RequestBuilder teamRequest = (com.bumptech.glide.RequestBuilder) GlideLoader.load(map, "teamLogo",
                    com.bumptech.glide.Glide.with(FragmentFootballLianSaiQiuYuan.this), R.mipmap.fb_team_default);
            com.bumptech.glide.TransitionOptions teamOptions = new DrawableTransitionOptions();
            teamOptions.transition(MyApp.lruCache);
            teamRequest.transition(teamOptions);
            teamRequest.into(logo2);
        }

        @Override
        public void onItemClick(JSONObject item) {
            // Passes the player and team fields of the clicked row to the player detail screen.
            FootballPlayerInfoActivity.startActivity(FragmentFootballLianSaiQiuYuan.this.activity, item.getLong("playerId"), item.getString("playerLogo"), item.getString("playerName"), item.getString("teamLogo"), item.getString("teamName"), 0);
        }
    }

    /**
     * Reacts to ACTION_ON_SAI_JI_SELECTED broadcasts that carry a league id and a season as JSON
     * text.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing id extra reads as 0, which matches no league.
            long id = intent.getLongExtra("id", 0);
            JSONObject tempSaiJi = JSON.parseObject(intent.getStringExtra("saiJi"));
            if (info != null) {
                // Only a broadcast for this fragment's own league replaces the season; broadcasts
                // for other leagues are ignored.
                if (info.getLong("id") == id) {
                    selectSaiJi = tempSaiJi;
                    // If the user can see the fragment, it reloads now; otherwise the reload is
                    // deferred to onUserVisible through needRefresh.
                    if (getUserVisibleHint()) {
                        onFirstUserVisible();
                    } else {
                        needRefresh = true;
                    }
                }
            }
        }
    };

    /**
     * Both item and saiJi must be non-null. Only the league id of item is kept, while the whole
     * season object is serialized.
     */
    public static FragmentFootballLianSaiQiuYuan newInstance(JSONObject item, JSONObject saiJi) {
        FragmentFootballLianSaiQiuYuan fragment = new FragmentFootballLianSaiQiuYuan();
        Bundle args = new Bundle();
        {
            JSONObject formMap = new JSONObject();
            formMap.put("id", item.getLong("id"));

            args.putString("info", formMap.toJSONString());
        }
        args.putString("saiJi", saiJi.toJSONString());
        fragment.setArguments(args);
        return fragment;
    }

    private static final int FIRST_PAGE = 1;
    /**
     * The last page loaded successfully; it changes only on a successful response.
     */
    private int currentPage = FIRST_PAGE;

    /**
     * Loads one page of the ranking for the current league, season and statistic. showRefresh
     * decides whether the spinner is started for a first-page load.
     */
    private void initNet(final int page, boolean showRefresh) {
        // Without a league or a season there is nothing to ask for, so any running spinner is
        // stopped and no request is sent.
        if (info == null || selectSaiJi == null) {
            AppUiUtils.stopRefresh(refreshLayout);
            return;
        }

        if (page == FIRST_PAGE) {
            // A pull-to-refresh already shows its own spinner, so that path passes false.
            if (showRefresh) {
                AppUiUtils.startRefresh(refreshLayout, null);
            }
        }

        JSONObject request = MainActivity.createCommonForNet(activity, "getPlayerSeasonStangding");
        request.put("leagueId", info.getString("id"));
        request.put("seasonId", selectSaiJi.getLong("id"));
        request.put("statsType", selected.getInteger("code"));

        // The statistic code travels in a request header too, so the response handler can tell
        // which selection the reply belongs to.
        final String statsType = AppConstants.toText(request.getString("statsType"));
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("statsType", statsType);
        PostStringRequest httpRequest = new PostStringRequest("https://api.sportsapp.example/league/data", null, null, headers, request.toJSONString(), null, 0);
        new HttpClient(httpRequest).enqueue(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int tag) throws Exception {
                // Copies the header of the request that was sent back into the parsed body,
                // pairing the reply with its own statistic.
                JSONObject map = JSON.parseObject(response.body().string());
                map.put("statsType", response.request().header("statsType"));
                return map;
            }

            @Override
            public void onResponse(Object result, int tag) {
                JSONObject responseJson = (JSONObject) result;
                String s = responseJson.getString("statsType");
                // A non-empty echoed value that differs from the current code means the user
                // switched statistic while this request was in flight. The stale rows are dropped
                // and a toast is shown. An empty or missing value skips the check.
                if (AppUiUtils.isNonEmptyString(s) && !s.equals(selected.getString("code"))) {
                    FragmentFootballLianSaiQiuYuan.this.showToast("类别已过期，丢弃数据！！！！");
                    return;
                }
                // The empty view is enabled only once a reply arrives, so it does not flash while
                // the first load is pending.
                rightAdapter.isUseEmpty(true);

                if ("1".equals(responseJson.getString("code"))) {

                    // Stays null when data or listPlayer is missing; on the first page that clears
                    // the list.
                    List<JSONObject> mapList = null;

                    JSONObject data = responseJson.getJSONObject("data");
                    if (data != null) {
                        JSONArray arr = data.getJSONArray("listPlayer");
                        if (arr != null) {
                            mapList = arr.toJavaList(JSONObject.class);
                        }
                    }
                    // A first page replaces every row. A later page appends its rows, and an empty
                    // later page marks the end of the list.
                    if (page == FIRST_PAGE) {
                        rightAdapter.setNewData(mapList);
                        currentPage = page;
                    } else {
                        if (AppUiUtils.isCollectionNotEmpty(mapList)) {
                            rightAdapter.addData(mapList);
                            currentPage = page;
                            rightAdapter.loadMoreComplete();
                        } else {
                            rightAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    // A non-success code fails a load-more, or clears the list on the first page.
                    if (page > FIRST_PAGE) {
                        rightAdapter.loadMoreFail();
                    } else {
                        rightAdapter.setNewData(null);
                    }
                }
            }

            @Override
            public void onAfter(int tag) {
                // Stops the spinner once the request has finished, whatever its outcome.
                AppUiUtils.stopRefresh(refreshLayout);
            }

            @Override
            public void onError(Call call, Exception e, int tag) {
                e.printStackTrace();
                // On a network error the first-page rows already shown are kept; only a load-more
                // is marked failed.
                rightAdapter.isUseEmpty(true);
                if (page > FIRST_PAGE) {
                    rightAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Builds one menu entry; code is the value sent as statsType.
     */
    private static JSONObject menuItem(String name, int code) {
        JSONObject item = new JSONObject();
        item.put("name", name);
        item.put("code", code);
        return item;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView label03 = (TextView) findViewById(R.id.label03);
        label03.setText(getStringSafe(R.string.players));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // Pull-to-refresh reloads from the first page without starting a second spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initNet(FIRST_PAGE, false);
            }
        });

        {//左侧
            RecyclerView leftRecycler = (RecyclerView) findViewById(R.id.leftRecycler);
            leftAdapter = new FragmentFootballLianSaiQiuDui.LeftAdapter(activity, new View.OnClickListener() {//select
                @Override
                public void onClick(View v) {
                    // Each menu row carries its entry as the view tag. Choosing one highlights it
                    // and reloads the ranking from the first page with the spinner.
                    selected = (JSONObject) v.getTag();
                    leftAdapter.setSelected(selected);
                    leftAdapter.notifyDataSetChanged();
                    initNet(FIRST_PAGE, true);
                }
            });
            leftAdapter.bindToRecyclerView(leftRecycler);

            // Fourteen statistics with codes 1 to 14, in display order.
            List<JSONObject> menu = new ArrayList<>();
            menu.add(menuItem(getStringSafe(R.string.goal), 1));
            menu.add(menuItem(getStringSafe(R.string.assist), 2));
            menu.add(menuItem(getStringSafe(R.string.shot), 3));
            menu.add(menuItem(getStringSafe(R.string.shot_on_target_ov), 4));
            menu.add(menuItem(getStringSafe(R.string.pass), 5));
            menu.add(menuItem(getStringSafe(R.string.accurate_pass), 6));
            menu.add(menuItem(getStringSafe(R.string.key_pass), 7));
            menu.add(menuItem(getStringSafe(R.string.tackle), 8));
            menu.add(menuItem(getStringSafe(R.string.block_stat), 9));
            menu.add(menuItem(getStringSafe(R.string.interception), 10));
            menu.add(menuItem(getStringSafe(R.string.clearance), 11));
            menu.add(menuItem(getStringSafe(R.string.yellow_card), 12));
            menu.add(menuItem(getStringSafe(R.string.red_card), 13));
            menu.add(menuItem(getStringSafe(R.string.play_time), 14));

            // Defaults to the first entry, so selected is already set before any load.
            selected = menu.get(0);
            leftAdapter.setSelected(selected);
            leftAdapter.setNewData(menu);
        }

        {//右侧
            RecyclerView rightRecycler = (RecyclerView) findViewById(R.id.rightRecycler);
            rightAdapter = new RightAdapter(activity);
            rightAdapter.bindToRecyclerView(rightRecycler);
            rightAdapter.setEmptyView(R.layout.layout_empty);
            // Hidden until the first reply, as done in onResponse.
            rightAdapter.isUseEmpty(false);

            //加载更多
            rightAdapter.setLoadMoreView(new MyLoadMoreView());
            // Reaching the end of the list marks loading finished at once, without a request.
            rightAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    rightAdapter.loadMoreEnd();
                }
            }, rightRecycler);
        }

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("ACTION_ON_SAI_JI_SELECTED");
        // Registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, localIntentFilter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both arguments are written by newInstance.
        info = JSON.parseObject(getArgs().getString("info"));
        selectSaiJi = JSON.parseObject(getArgs().getString("saiJi"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_fb_lian_sai_qiu_dui, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onViewCreated.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The first time the fragment is shown, it loads the first page with the spinner.
        initNet(FIRST_PAGE, true);
    }

    /**
     * Set by the receiver when a season change arrives while the fragment is hidden.
     */
    private boolean needRefresh = false;

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Consumed once, so a later visibility change does not reload again.
        if (needRefresh) {
            needRefresh = false;

            onFirstUserVisible();
        }
    }
}

/*
 * Shows one football league's match list for a chosen season and round, page by page. It also
 * keeps each row's favourite icon in step with collection changes. initNet posts the league id,
 * season name, optional round and page number, then tags each returned match with its collected
 * state. It also echoes the requested round back so that responses for an outdated round are
 * dropped. The local broadcast receiver reloads the list when a season is picked for this league
 * and patches visible rows when favourites change. The nested adapter binds date, names, scores,
 * odds, corners and status into each row.
 */
package com.app.alescore.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.BaseActivity;
import com.app.alescore.FBMatchInfoActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.MyLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.supascore.app.R;

import java.net.URLEncoder;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import okhttp3.Call;
import unnamed.CollectManager;
import unnamed.CoroutineUtils;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.zhy.http.okhttp.callback.Callback;

public class FragmentFBLeagueMatchs extends LazyFragment {

    /**
     * Swipe-to-refresh container. Pulling it reloads page 1 without a second spinner start, and
     * initNet's onAfter always stops it.
     */
    private SwipeRefreshLayout refreshLayout;

    private MyAdapter adapter;

    private RecyclerView recyclerViewSaiCheng;

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private int currentPosition = 0;

    /**
     * Holds only the league "id" (see newInstance). It is null until onCreate parses the
     * arguments, and initNet does nothing while it is null.
     */
    private JSONObject info;

    private JSONArray roundList;

    /**
     * Round sent with each request, as text. It is null after onFirstUserVisible, and the first
     * accepted response fills it from "currRound", so the first load shows the server's current
     * round.
     */
    private String round;

    /**
     * Selected season; only its "name" is sent. It is replaced by ACTION_ON_SAI_JI_SELECTED
     * broadcasts for this league.
     */
    private JSONObject selectSaiJi;

    /**
     * Last page that loaded successfully. It changes only when a page is accepted, so a failed
     * load-more asks for the same page again next time.
     */
    private int currentPage;

    /**
     * Listens for two local actions. It is registered in onViewCreated and unregistered in
     * onDestroyView, so it reacts only while a view exists.
     */
    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_ON_SAI_JI_SELECTED")) {
                // Broadcasts for other leagues are ignored. The id must equal this fragment's
                // league id before the season is swapped.
                long leagueId = intent.getLongExtra("id", 0L);
                JSONObject saiJi = JSON.parseObject(intent.getStringExtra("saiJi"));
                if (info != null && info.getLong("id") == leagueId) {
                    selectSaiJi = saiJi;
                    // If the page is on screen, the new season reloads at once. Otherwise
                    // needRefresh defers the reload until onUserVisible.
                    if (getUserVisibleHint()) {
                        onFirstUserVisible();
                    } else {
                        needRefresh = true;
                    }
                }
            } else if (intent.getAction().equals("ACTION_COLLECT_CHANGED")) {
                doCollect(intent);
            }
        }
    };


    /**
     * Updates favourite state in place without rebinding the list. For each id it finds the first
     * loaded item with that matchId, rewrites its "collected" value, then repaints only the icon
     * of on-screen rows. Only type 1 is handled; other types are ignored.
     */
    private void doCollect(Intent intent) {
        int type = intent.getIntExtra("type", -1);
        // Read as an int extra but kept as a long. A missing extra gives -1, which paints the
        // empty icon because only 1 means collected.
        long collected = intent.getIntExtra("collected", -1);
        if (type == 1) {
            JSONArray ids = JSON.parseArray(intent.getStringExtra("ids"));
            if (AppUiUtils.isListNotEmpty(ids)) {
                for (int i = 0; i < ids.size(); i++) {
                    long matchId = ids.getLong(i);
                    JSONObject item = null;
                    if (adapter.getData().size() > 0) {
                        for (JSONObject jsonObject : adapter.getData()) {
                            if (jsonObject.getLong("matchId") == matchId) {
                                item = jsonObject;
                                break;
                            }
                        }
                    }
                    if (item != null) {
                        item.getInnerMap().put("collected", collected);
                        for (int j = 0; j < recyclerView.getChildCount(); j++) {
                            // convertMatch tags both itemMain and collectIv with the item object,
                            // so searching each visible child by tag finds the row bound to this
                            // item. Recycled rows tagged with other items do not match.
                            View child = recyclerView.getChildAt(j).findViewWithTag(item);
                            if (child != null) {
                                ImageView collectIv = child.findViewById(R.id.collectIv);
                                if (collectIv != null) {
                                    collectIv.setImageResource(collected == 1 ? R.mipmap.ic_collect_full : R.mipmap.ic_collect);
                                    // Animation failures are swallowed so a bad bounce cannot stop
                                    // the remaining ids from being processed.
                                    try {
                                        AppUiUtils.bounceView(collectIv).start();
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

    /**
     * Set when a season change arrives while the page is hidden. onUserVisible consumes it and
     * clears it before reloading.
     */
    private boolean needRefresh = false;

    /**
     * Loads one page of matches for the current league, season and round. Page 1 replaces the list
     * and later pages append. If either the league or the season is missing, it only stops the
     * spinner and returns.
     */
    private void initNet(final int pageNo, boolean showRefresh) {
        if (info == null || selectSaiJi == null) {
            AppUiUtils.stopRefresh(refreshLayout);
            return;
        }

        if (pageNo == 1 && showRefresh) {
            AppUiUtils.startRefresh(refreshLayout, null);
        }


        JSONObject params = MainActivity.createCommonForNet(activity, "getLeagueMatchList");
        params.getInnerMap().put("leagueId", info.getString("id"));
        params.getInnerMap().put("seasonName", selectSaiJi.getString("name"));
        try {
            // A null or non-numeric round throws here and is skipped, so the request goes out
            // without a "round" field. That is the case on a first load after onFirstUserVisible.
            Long round = Long.parseLong(this.round);
            params.getInnerMap().put("round", round);
        } catch (Exception ignored) {
        }
        params.getInnerMap().put("pageNo", pageNo);
        params.getInnerMap().put("pageSize", 20);


        // The requested round also travels as a URL-encoded "round" header. The response keeps a
        // reference to its request, so this value comes back and identifies which round the data
        // belongs to.
        String md = URLEncoder.encode(AppConstants.toText(round));
        Map<String, String> heads = new LinkedHashMap<>();
        heads.put("round", md);


        PostStringRequest request = new PostStringRequest("https://api.scoreapp.example/league/data",

                null, null, heads, params.toJSONString(), null, 0);

        new HttpClient(request).enqueue(new Callback() {

            // Runs before onResponse. For each match it stores collected as 1 or 0 from
            // CollectManager for type 1, so rows can paint the icon without further lookups. It
            // copies the request's "round" header into the top-level JSON for the staleness check.
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                JSONObject jsonObject = JSON.parseObject(response.body().string());
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray jsonArray = data.getJSONArray("matchList");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        long matchId = item.getLong("matchId");
                        Integer collected = CollectManager.INSTANCE.isCollected(1, matchId) ? 1 : 0;
                        item.getInnerMap().put("collected", collected);
                    }
                }
                String round = response.request().header("round");
                jsonObject.getInnerMap().put("round", round);
                return jsonObject;
            }

            @Override
            public void onResponse(Object result, int id) {
                JSONObject jsonObject = (JSONObject) result;

                adapter.isUseEmpty(true);
                List<JSONObject> matchList = null;
                if (jsonObject != null) {

                    String round = jsonObject.getString("round");
                    // Data is accepted when no round header came back, or when it equals the
                    // encoded form of the fragment's current round. For example, if the user
                    // switches to round 5 while round 4 is loading, the round-4 reply no longer
                    // matches and falls to the discard branch.
                    if (!AppUiUtils.isNonEmptyString(round) || round.equals(URLEncoder.encode(AppConstants.toText(FragmentFBLeagueMatchs.this.round)))) {

                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        if (jsonObject1 != null) {
                            roundList = jsonObject1.getJSONArray("roundList");
                            // Only an empty round is filled from "currRound". A round already
                            // chosen is kept across pages.
                            if (TextUtils.isEmpty(FragmentFBLeagueMatchs.this.round)) {
                                try {
                                    FragmentFBLeagueMatchs.this.round = jsonObject1.getString("currRound");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            JSONArray matchArray = jsonObject1.getJSONArray("matchList");
                            if (matchArray != null) {
                                matchList = matchArray.toJavaList(JSONObject.class);
                            }
                        }
                        // Page 1 replaces the data even when matchList is null, which shows the
                        // empty layout. A later page with no matches ends load-more instead of
                        // advancing currentPage.
                        if (pageNo == 1) {
                            adapter.setNewData(matchList);
                            currentPage = pageNo;
                        } else {
                            if (AppUiUtils.isCollectionNotEmpty(matchList)) {
                                adapter.addData(matchList);
                                currentPage = pageNo;

                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    } else {
                        CoroutineUtils.d("轮次已过期，丢弃数据！！！！");
                    }
                } else {
                    // A null result means nothing usable was parsed. Load-more is marked failed
                    // for later pages, and the list is cleared for page 1.
                    if (pageNo > 1) {
                        adapter.loadMoreFail();
                    } else {
                        adapter.setNewData(null);
                    }
                }
            }

            // Network or parse failure: shows the shared error toast. Like the null-result branch,
            // it fails load-more or clears page 1, and it enables the empty view so a cleared list
            // is not blank.
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                showToast(AppConstants.NETWORK_ERROR_MESSAGE);
                adapter.isUseEmpty(true);
                if (pageNo > 1) {
                    adapter.loadMoreFail();
                } else {
                    adapter.setNewData(null);
                }

            }

            // Runs after either outcome, so the refresh spinner stops on success and on error.
            @Override
            public void onAfter(int id) {
                AppUiUtils.stopRefresh(refreshLayout);
            }
        });
    }


    /**
     * Builds the fragment with only the league id copied from info, plus the whole season object
     * serialised to JSON. onCreate parses both back.
     */
    public static FragmentFBLeagueMatchs newInstance(JSONObject info, JSONObject saijiObj) {

        Bundle args = new Bundle();
        JSONObject infoSimple = new JSONObject();
        infoSimple.getInnerMap().put("id", info.getLong("id"));
        args.putString("info", infoSimple.toJSONString());
        args.putString("saiJi", saijiObj.toJSONString());

        FragmentFBLeagueMatchs fragment = new FragmentFBLeagueMatchs();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are parsed here rather than in onViewCreated, so info and selectSaiJi exist
        // before any view or broadcast needs them.
        info = JSON.parseObject(getArgs().getString("info"));
        selectSaiJi = JSON.parseObject(getArgs().getString("saiJi"));


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.f_fb_lian_sai_sai_cheng, container, false);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onViewCreated, so each view holds exactly one
        // registration and no broadcast reaches a view that is gone.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Normally already undone in onDestroyView; unregistering again has no effect.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
    }

    /**
     * Each first display, and each deferred or broadcast-driven reload, clears the round so page 1
     * loads the server's current round for the selected season.
     */
    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        round = null;
        initNet(1, true);
    }

    /**
     * On later displays it reloads only when a season change arrived while hidden.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (needRefresh) {
            needRefresh = false;
            onFirstUserVisible();
        }
    }

    /**
     * Wires the refresh control, the adapter and load-more, then registers the receiver. The
     * adapter must exist before any broadcast reaches doCollect, which is why registration comes
     * last.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initNet(1, false);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Assumes the layout XML already set a LinearLayoutManager on this RecyclerView;
        // refreshVisibleItemSilent uses it for visible positions.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // mainTeamId is null here, so the grey-out of the opposing team in convertMatch does not
        // run for this list.
        adapter = new MyAdapter(activity, null);

        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_empty);
        // Empty layout is held back until the first response or error enables it, so no "empty"
        // screen shows before data has loaded.
        adapter.isUseEmpty(false);
        adapter.setLoadMoreView(new MyLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the page after the last successful one. For example, after pages 1 and
                // 2 succeed, the next scroll asks for page 3.
                initNet(currentPage + 1, false);
            }
        }, recyclerView);

        IntentFilter intentFilter = new IntentFilter("ACTION_ON_SAI_JI_SELECTED");
        intentFilter.addAction("ACTION_COLLECT_CHANGED");

        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter);


    }

    /**
     * Row adapter for match items. The row type comes from each item's "itemType" field, and only
     * TYPE_MATCH has a layout and binding. Public methods such as getMatchItemLayoutRes and
     * convertMatch can be overridden to change layout or binding.
     */
    public static class MyAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        public static final int TYPE_MATCH = 0;

        public BaseActivity activity;

        /**
         * When set, dims the name of the team that is not this id. When null, both names stay
         * black.
         */
        public Long mainTeamId;

        public MyAdapter(BaseActivity activity, Long mainTeamId) {
            super(null);
            setMultiTypeDelegate(new MultiTypeDelegate() {
                @Override
                public int getItemType(Object entity) {
                    // Reads "itemType" from the item. An item whose type is not registered has no
                    // layout for this delegate.
                    return getItemTypeValue((JSONObject) entity);
                }
            });
            getMultiTypeDelegate()
                    .registerItemType(TYPE_MATCH, getMatchItemLayoutRes());
            this.activity = activity;
            this.mainTeamId = mainTeamId;
        }

        public int getMatchItemLayoutRes() {
            return R.layout.item_fb_league_matchs;
        }


        @Override
        public void convert(BaseViewHolder holder, JSONObject item) {

            if (holder.getItemViewType() == TYPE_MATCH) {
                convertMatch(holder, item);
            }
        }

        /**
         * Opens the match detail screen for the row's tagged item. The last two arguments are
         * passed as false and -1.
         */
        public void onItemClick(View v) {
            JSONObject item = (JSONObject) v.getTag();
            long matchId = item.getLong("matchId");
            FBMatchInfoActivity.startActivity(activity, matchId, false, -1);
        }

        public int getItemTypeValue(JSONObject item) {
            return item.getInteger("itemType");
        }

        /**
         * Binds one match row. convertMatchStatus runs near the end, so its status-specific
         * dashes, colours and visibility override what convertScore and convertCorner wrote. The
         * tags set here let doCollect and click handlers find the item.
         */
        public void convertMatch(BaseViewHolder holder, JSONObject item) {


            convertMatchDate(holder, item);

            holder.setText(R.id.homeName, item.getString("homeName"));
            holder.setText(R.id.awayName, item.getString("awayName"));

            holder.setTextColor(R.id.homeName, Color.BLACK);
            holder.setTextColor(R.id.awayName, Color.BLACK);


            if (mainTeamId != null) {
                // Unboxes mainTeamId and compares it with homeId. If the main team is home, the
                // away name is dimmed; otherwise the home name is.
                if (mainTeamId != item.getLong("homeId")) {
                    holder.setTextColor(R.id.homeName, Color.parseColor("#666666"));
                } else {
                    holder.setTextColor(R.id.awayName, Color.parseColor("#666666"));
                }
            }


            convertScore(holder, item);


            convertOdds(holder, item);

            convertCorner(holder, item);


            ImageView collectIv = holder.getView(R.id.collectIv);
            // Relies on "collected" being set for every item. parseNetworkResponse writes it for
            // each match it returns.
            boolean collected = item.getInteger("collected") == 1;
            collectIv.setImageResource(collected ? R.mipmap.ic_collect_full : R.mipmap.ic_collect);
            collectIv.setTag(item);
            collectIv.setOnClickListener(collectClick);


            convertMatchStatus(holder, item);

            holder.getView(R.id.itemMain).setTag(item);
            holder.getView(R.id.itemMain).setOnClickListener(itemClick);

        }

        private final View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        };

        /**
         * Toggles favourite state through CollectManager for type 1 with the tagged match id. The
         * item's "collected" value is not changed here; doCollect updates it when an
         * ACTION_COLLECT_CHANGED broadcast arrives.
         */
        public void onCollectClick(View v) {
            JSONObject item = (JSONObject) v.getTag();
            int collected = item.getInteger("collected");
            long matchId = item.getLong("matchId");
            JSONArray ids = new JSONArray();
            ids.add(matchId);

            if (collected == 1) {
                CollectManager.INSTANCE.cancelCollect(activity, 1, ids);
            } else {
                CollectManager.INSTANCE.collect(activity, 1, ids, true);
            }
        }


        private final View.OnClickListener collectClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCollectClick(v);
            }
        };


        /**
         * Resets shared row views first, so a recycled row never keeps the previous match's icons
         * or colours. Then it applies per-status overrides from the local status code. Codes other
         * than 0, 1 and 3 leave the favourite and live icons hidden and the date shown.
         */
        public void convertMatchStatus(BaseViewHolder holder, JSONObject item) {
            holder.setVisible(R.id.collectIv, false);
            holder.setVisible(R.id.liveIv, false);
            holder.setVisible(R.id.date, true);


            holder.setTextColor(R.id.yaPan, Color.BLACK);
            holder.setTextColor(R.id.daXiaoQiu, Color.BLACK);
            holder.setTextColor(R.id.cornerSum, Color.BLACK);

            int matchStatus = FragmentMainFootballPage.toLocalStatus(item.getInteger("status"));
            switch (matchStatus) {
                // Code 1: favourite icon shown, and scores, half-time scores and corners replaced
                // by dashes.
                case 1: {
                    holder.setVisible(R.id.collectIv, true);

                    holder.setText(R.id.homeScore, "-");
                    holder.setText(R.id.awayScore, "-");
                    holder.setVisible(R.id.ouPeiIv, false);

                    holder.setText(R.id.homeHalfScore, "-");
                    holder.setText(R.id.awayHalfScore, "-");

                    holder.setText(R.id.cornerSum, "-");
                    holder.setText(R.id.corner, "-");
                    break;
                }
                // Code 0: favourite and live icons shown, date hidden, and the scores convertScore
                // wrote are recoloured red.
                case 0: {
                    holder.setVisible(R.id.collectIv, true);
                    holder.setVisible(R.id.ouPeiIv, false);
                    holder.setVisible(R.id.liveIv, true);
                    holder.setVisible(R.id.date, false);
                    holder.setTextColor(R.id.homeScore, Color.parseColor("#e00600"));
                    holder.setTextColor(R.id.awayScore, Color.parseColor("#e00600"));


                    break;
                }
                // Code 3: names, scores, odds and corner total greyed, with scores and corners
                // replaced by dashes.
                case 3: {
                    holder.setTextColor(R.id.homeName, Color.parseColor("#999999"));
                    holder.setTextColor(R.id.awayName, Color.parseColor("#999999"));
                    holder.setTextColor(R.id.homeScore, Color.parseColor("#999999"));
                    holder.setTextColor(R.id.awayScore, Color.parseColor("#999999"));
                    holder.setTextColor(R.id.yaPan, Color.parseColor("#999999"));
                    holder.setTextColor(R.id.daXiaoQiu, Color.parseColor("#999999"));

                    holder.setTextColor(R.id.cornerSum, Color.parseColor("#999999"));

                    holder.setText(R.id.homeScore, "-");
                    holder.setText(R.id.awayScore, "-");

                    holder.setText(R.id.homeHalfScore, "-");
                    holder.setText(R.id.awayHalfScore, "-");

                    holder.setText(R.id.cornerSum, "-");
                    holder.setText(R.id.corner, "-");
                    break;
                }
            }

        }

        /**
         * Each result icon is shown for codes "3", "1" and "0" and hidden otherwise. Handicap
         * texts default to "-" and are replaced only when the value parses as a double, so an
         * empty or malformed line keeps the dash.
         */
        public void convertOdds(BaseViewHolder holder, JSONObject item) {
            String yaPanResult = item.getString("asiaResult");
            holder.setGone(R.id.yaPanIv, true);
            if ("3".equals(yaPanResult)) {
                holder.setImageResource(R.id.yaPanIv, R.mipmap.win_icon);
            } else if ("1".equals(yaPanResult)) {
                holder.setImageResource(R.id.yaPanIv, R.mipmap.over_icon);
            } else if ("0".equals(yaPanResult)) {
                holder.setImageResource(R.id.yaPanIv, R.mipmap.lose_icon);
            } else {
                holder.setGone(R.id.yaPanIv, false);
            }

            holder.setText(R.id.yaPan, "-");
            String asiaHanciap = item.getString("asiaHanciap");
            if (AppUiUtils.isNonEmptyString(asiaHanciap)) {
                try {
                    double value = Double.parseDouble(asiaHanciap);
                    String showOddsString = MainActivity.getShowOddsString(activity, value, 0, true);
                    holder.setText(R.id.yaPan, showOddsString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String ouPeiResult = item.getString("amidithion");

            holder.setGone(R.id.ouPeiIv, true);
            if ("3".equals(ouPeiResult)) {
                holder.setImageResource(R.id.ouPeiIv, R.mipmap.win_icon);
            } else if ("1".equals(ouPeiResult)) {
                holder.setImageResource(R.id.ouPeiIv, R.mipmap.over_icon);
            } else if ("0".equals(ouPeiResult)) {
                holder.setImageResource(R.id.ouPeiIv, R.mipmap.lose_icon);
            } else {
                holder.setGone(R.id.ouPeiIv, false);
            }


            String daXiaoResult = item.getString("bigSamllResult");

            holder.setGone(R.id.daXiaoQiuIv, true);

            if ("3".equals(daXiaoResult)) {
                holder.setImageResource(R.id.daXiaoQiuIv, R.mipmap.da_icon);
            } else if ("1".equals(daXiaoResult)) {
                holder.setImageResource(R.id.daXiaoQiuIv, R.mipmap.over_icon);
            } else if ("0".equals(daXiaoResult)) {
                holder.setImageResource(R.id.daXiaoQiuIv, R.mipmap.xiao_icon);
            } else {
                holder.setGone(R.id.daXiaoQiuIv, false);
            }
            holder.setText(R.id.daXiaoQiu, "-");
            String bigSmallHanciap = item.getString("bigSmallHanciap");
            if (AppUiUtils.isNonEmptyString(bigSmallHanciap)) {
                try {
                    double value2 = Double.parseDouble(bigSmallHanciap);
                    String showOddsString2 = MainActivity.getShowOddsString(activity, value2, 2, true);
                    holder.setText(R.id.daXiaoQiu, showOddsString2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * "matchDate" is epoch milliseconds as text. It is formatted as the localized date
         * pattern, a newline, then hour and minute. A missing or unparsable value leaves the date
         * view unchanged.
         */
        public void convertMatchDate(BaseViewHolder holder, JSONObject item) {
            try {
                long matchDate = Long.parseLong(item.getString("matchDate"));
                String format = activity.getString(R.string.date_format_1);
                String formatDate = AppUiUtils.formatDate(new Date(matchDate), format + "\nHH:mm");
                holder.setText(R.id.date, formatDate);
            } catch (Exception e) {
            }
        }

        /**
         * Index 1 of "score" is the full-time score and index 0 the half-time score, each as
         * "home:away". For "2:1" the home score stays black and the away score turns grey; a draw
         * greys both. Any missing or bad part falls back to grey dashes for that half only.
         */
        public void convertScore(BaseViewHolder holder, JSONObject item) {
            JSONArray scoreArray = item.getJSONArray("score");
            try {
                String fullScore = scoreArray.getString(1);
                int homeScore = Integer.parseInt(fullScore.split(":", 2)[0]);
                int awayScore = Integer.parseInt(fullScore.split(":", 2)[1]);
                holder.setText(R.id.homeScore, AppConstants.toText(homeScore));
                holder.setText(R.id.awayScore, AppConstants.toText(awayScore));
                if (homeScore > awayScore) {
                    holder.setTextColor(R.id.homeScore, Color.BLACK);
                    holder.setTextColor(R.id.awayScore, Color.parseColor("#666666"));
                } else if (homeScore < awayScore) {
                    holder.setTextColor(R.id.homeScore, Color.parseColor("#666666"));
                    holder.setTextColor(R.id.awayScore, Color.BLACK);
                } else {
                    holder.setTextColor(R.id.homeScore, Color.parseColor("#666666"));
                    holder.setTextColor(R.id.awayScore, Color.parseColor("#666666"));
                }
            } catch (Exception e1) {
                holder.setText(R.id.homeScore, "-");
                holder.setText(R.id.awayScore, "-");
                holder.setTextColor(R.id.homeScore, Color.parseColor("#999999"));
                holder.setTextColor(R.id.awayScore, Color.parseColor("#999999"));
            }
            try {
                String halfScore = scoreArray.getString(0);
                int homeHalfScore = Integer.parseInt(halfScore.split(":", 2)[0]);
                int awayHalfScore = Integer.parseInt(halfScore.split(":", 2)[1]);
                holder.setText(R.id.homeHalfScore, AppConstants.toText(homeHalfScore));
                holder.setText(R.id.awayHalfScore, AppConstants.toText(awayHalfScore));
            } catch (Exception e1) {
                holder.setText(R.id.homeHalfScore, "-");
                holder.setText(R.id.awayHalfScore, "-");

            }
        }

        /**
         * Corners arrive as "home-away". For "5-3" the total shows 8 and the detail shows "5-3".
         * Anything unparsable, including a null string, shows dashes in both views.
         */
        public void convertCorner(BaseViewHolder holder, JSONObject item) {

            String cornerStr = item.getString("corner");
            try {
                int homeCorner = Integer.parseInt(cornerStr.split("-")[0]);
                int awayCorner = Integer.parseInt(cornerStr.split("-")[1]);
                holder.setText(R.id.cornerSum, AppConstants.toText(homeCorner + awayCorner));
                holder.setText(R.id.corner, homeCorner + "-" + awayCorner);
            } catch (Exception e) {
                e.printStackTrace();
                holder.setText(R.id.cornerSum, "-");
                holder.setText(R.id.corner, "-");
            }
        }
    }

    /**
     * Rebinds the visible rows in place by calling convert directly, with no adapter notification.
     * It does nothing before the view is created. Header positions are skipped, and other
     * positions are shifted by the header count to index into the data list.
     */
    private void refreshVisibleItemSilent() {
        if (recyclerView == null) return;
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        int lastPos = layoutManager.findLastVisibleItemPosition();
        // 仅刷新可见项，直接调用 convert 而不通知 adapter
        for (int p = firstPos; p <= lastPos; p++) {
            if (p < adapter.getHeaderLayoutCount()) continue;
            int dataPos = p - adapter.getHeaderLayoutCount();
            if (dataPos <= adapter.getData().size()) {
                androidx.recyclerview.widget.RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(p);
                JSONObject item = adapter.getItem(dataPos);
                if (holder != null && item != null) {
                    adapter.convert((BaseViewHolder) holder, item);
                }
            }
        }
    }
}

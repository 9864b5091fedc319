/*
 * Shows a basketball league's team ranking for one statistic and one season stage, for the league
 * and season passed in through newInstance. A left menu picks the statistic, a row of stage tabs
 * picks the stage, and the right list shows each team with its value. On first visibility the
 * stage list is fetched. The stage the server reports as current is selected, and that selection
 * triggers the ranking request. Each request echoes its key parameters back through request
 * headers, so a late response for an outdated season, statistic or stage is dropped. A local
 * broadcast with a new season for this league reloads everything, at once if the fragment is
 * visible or else on its next showing.
 */
package com.app.alescore.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.BaseActivity;
import com.app.alescore.BasketballTeamInfoActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.MyLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.supascore.app.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.CoroutineUtils;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.callback.Callback;
import okhttp3.Call;

public class FragmentBKLianSaiQiuDui extends LazyFragment {

    /**
     * Stage ids kept from the server's groupList; an item whose id is not listed here gets no tab.
     * Tabs keep the server's order, not the order of this array.
     */
    private static final int[] TYPE_ARRAY = {8, 6, 5, 4};

    private SwipeRefreshLayout refreshLayout;

    /**
     * Statistic menu, reusing the football fragment's adapter; it holds the fifteen items built in
     * onViewCreated.
     */
    private FragmentFootballLianSaiQiuDui.LeftAdapter leftAdapter;

    private RightAdapter rightAdapter;

    /**
     * Stage tabs; its data is replaced in place by initNet and its selection is set by
     * selectGroup.
     */
    private FragmentBKLianSaiJiFen.TabAdapter subAdapter;

    /**
     * League id from the arguments; while it is 0, initNet and initListNet return without sending
     * anything.
     */
    private long info;

    //赛季
    private long selectSaiJi;
    //赛程阶段列表
    private JSONArray groupList;
    //当前被选中的阶段
    private JSONObject group;
    //大项菜单被选中的项
    private JSONObject leftSelected;
    //统计类型
    private int statsType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Both values come from the Bundle built in newInstance; selectSaiJi may later be replaced
        // by the season broadcast.
        info = getArgs().getLong("info");

        selectSaiJi = getArgs().getLong("saiJi");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup savedInstanceState,
                             @Nullable Bundle bundle) {
        return inflater.inflate(R.layout.f_fb_lian_sai_qiu_dui, savedInstanceState, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only the first ranking page for the current statistic
                // and stage; the stage list is not fetched again.
                initListNet(1);
            }
        });

        RecyclerView leftRecycler = (RecyclerView) findViewById(R.id.leftRecycler);
        leftAdapter = new FragmentFootballLianSaiQiuDui.LeftAdapter(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The clicked view's tag is taken as the statistic item itself.
                JSONObject nextItem = (JSONObject) v.getTag();

                leftSelected = nextItem;
                // statsType must change before the request, because it is sent as a parameter and
                // RightAdapter uses it to decide the percent suffix.
                statsType = leftSelected.getInteger("code");
                leftAdapter.setSelected(leftSelected);
                leftAdapter.notifyDataSetChanged();

                initListNet(1);
            }
        });
        leftAdapter.bindToRecyclerView(leftRecycler);

        // The menu codes 1 to 15 are sent as statsType; RightAdapter formats codes 11, 13 and 15
        // as percentages, so a code must not change without that check.
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        JSONObject pts = new JSONObject();
        pts.getInnerMap().put("name", getStringSafe(R.string.pts));
        pts.getInnerMap().put("code", 1);
        arrayList.add(pts);
        JSONObject lpts = new JSONObject();
        lpts.getInnerMap().put("name", getStringSafe(R.string.lpts));
        lpts.getInnerMap().put("code", 2);
        arrayList.add(lpts);
        JSONObject reb = new JSONObject();
        reb.getInnerMap().put("name", getStringSafe(R.string.reb));
        reb.getInnerMap().put("code", 3);
        arrayList.add(reb);
        JSONObject oreb = new JSONObject();
        oreb.getInnerMap().put("name", getStringSafe(R.string.oreb));
        oreb.getInnerMap().put("code", 4);
        arrayList.add(oreb);
        JSONObject dreb = new JSONObject();
        dreb.getInnerMap().put("name", getStringSafe(R.string.dreb));
        dreb.getInnerMap().put("code", 5);
        arrayList.add(dreb);
        JSONObject ast = new JSONObject();
        ast.getInnerMap().put("name", getStringSafe(R.string.ast));
        ast.getInnerMap().put("code", 6);
        arrayList.add(ast);
        JSONObject stl = new JSONObject();
        stl.getInnerMap().put("name", getStringSafe(R.string.stl));
        stl.getInnerMap().put("code", 7);
        arrayList.add(stl);
        JSONObject bs = new JSONObject();
        bs.getInnerMap().put("name", getStringSafe(R.string.bs));
        bs.getInnerMap().put("code", 8);
        arrayList.add(bs);
        JSONObject tov = new JSONObject();
        tov.getInnerMap().put("name", getStringSafe(R.string.tov));
        tov.getInnerMap().put("code", 9);
        arrayList.add(tov);
        JSONObject pf = new JSONObject();
        pf.getInnerMap().put("name", getStringSafe(R.string.pf));
        pf.getInnerMap().put("code", 10);
        arrayList.add(pf);
        JSONObject fgPct = new JSONObject();
        fgPct.getInnerMap().put("name", getStringSafe(R.string.fg_pct));
        fgPct.getInnerMap().put("code", 11);
        arrayList.add(fgPct);
        JSONObject pm3 = new JSONObject();
        pm3.getInnerMap().put("name", getStringSafe(R.string.pm3));
        pm3.getInnerMap().put("code", 12);
        arrayList.add(pm3);
        JSONObject p3 = new JSONObject();
        p3.getInnerMap().put("name", getStringSafe(R.string.p3));
        p3.getInnerMap().put("code", 13);
        arrayList.add(p3);
        JSONObject ftm = new JSONObject();
        ftm.getInnerMap().put("name", getStringSafe(R.string.ftm));
        ftm.getInnerMap().put("code", 14);
        arrayList.add(ftm);
        JSONObject ftPct = new JSONObject();
        ftPct.getInnerMap().put("name", getStringSafe(R.string.ft_pct));
        ftPct.getInnerMap().put("code", 15);
        arrayList.add(ftPct);
        // The first item (code 1) is the default, so a ranking can be requested before the user
        // touches the menu.
        leftSelected = arrayList.get(0);
        leftAdapter.setSelected(leftSelected);
        leftAdapter.setNewData(arrayList);
        statsType = leftSelected.getInteger("code");

        RecyclerView rightRecycler = (RecyclerView) findViewById(R.id.rightRecycler);
        rightAdapter = new RightAdapter(activity);
        rightAdapter.bindToRecyclerView(rightRecycler);
        rightAdapter.setEmptyView(R.layout.layout_empty);
        // The empty view stays hidden until a response or error arrives, so a list that is still
        // loading is not shown as empty.
        rightAdapter.isUseEmpty(false);
        rightAdapter.setLoadMoreView(new MyLoadMoreView());
        // Every load-more request ends at once; all calls in this fragment ask for page 1, so the
        // list is a single page.
        rightAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rightAdapter.loadMoreEnd();
            }
        }, rightRecycler);

        RecyclerView subRecycler = (RecyclerView) findViewById(R.id.subRecyclerView);
        // Visible but fully transparent: the row keeps its place in the layout and fades to opaque
        // when stages arrive, or back to transparent when there are none.
        subRecycler.setVisibility(View.VISIBLE);
        subRecycler.setAlpha(0.0f);
        subAdapter = new FragmentBKLianSaiJiFen.TabAdapter(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JSONObject nextItem = (JSONObject) v.getTag();

                // Choosing a tab selects it and loads that stage's ranking.
                selectGroup(nextItem, true);
            }
        });
        subAdapter.bindToRecyclerView(subRecycler);
        final int space = AppUiUtils.dpToPx(activity, 10.0f);
        subRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                // Only the first tab gets a left gap, so two neighbouring tabs are separated by
                // one right gap rather than two.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = space;
                }
                outRect.top = space;
                outRect.right = space;
                outRect.bottom = space;
            }
        });

        IntentFilter filter = new IntentFilter("ACTION_ON_SAI_JI_SELECTED_BK");
        // Registered only after all adapters exist, because the receiver can start initNet, which
        // fills subAdapter; it is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter);
    }

    @Override
    public void onFirstUserVisible() {

        super.onFirstUserVisible();

        initNet();
    }

    @Override
    public void onUserVisible() {

        super.onUserVisible();

        // needRefresh is set by the receiver when a season arrived while the fragment was hidden;
        // it is cleared before reloading so the reload runs once.
        if (needRefresh) {
            needRefresh = false;

            // Re-runs the whole first-load path: the stage list, then the ranking for the chosen
            // stage.
            onFirstUserVisible();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
    }

    private BroadcastReceiver localReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing id reads as 0, so it only matches a fragment whose league is 0, and
            // initNet then returns at once.
            long id = intent.getLongExtra("id", 0L);
            JSONObject saiJi = JSON.parseObject(intent.getStringExtra("saiJi"));
            // Broadcasts for other leagues are ignored; the season is replaced only for this
            // fragment's league.
            if (info == id) {
                selectSaiJi = saiJi.getLong("id");
                if (getUserVisibleHint()) {
                    onFirstUserVisible();
                } else {
                    needRefresh = true;
                }
            }
        }
    };

    private boolean needRefresh = false;

    private void initNet() {

        // No league id means nothing to load.
        if (info == 0) {
            return;
        }

        JSONObject requestParam = MainActivity.createCommonForNet(activity, "getBkLeagueSeasonStageList");
        requestParam.getInnerMap().put("leagueId", info);
        requestParam.getInnerMap().put("seasonId", selectSaiJi);
        requestParam.getInnerMap().put("tabId", 3);

        Map<String, String> cacheParam = new LinkedHashMap<>();
        // Sent as a header and read back in parseNetworkResponse, so the response can be matched
        // to the season it was asked for.
        cacheParam.put("seasonId", AppConstants.toText(requestParam.getString("seasonId")));

        new HttpClient(new PostStringRequest("https://api.sportsdata.example/league/data", null, null, cacheParam,
                requestParam.toJSONString(), null, 0)).enqueue(new Callback() {

            @Override
            public Object parseNetworkResponse(Response o, int id) throws Exception {

                JSONObject jsonObject = JSON.parseObject(o.body().string());

                //code为2时按成功处理
                if ("2".equals(jsonObject.getString("code"))) {
                    // Code "2" is rewritten to "1" so later success checks treat both the same.
                    jsonObject.getInnerMap().put("code", "1");
                }
                // Copies the season id from the request header into the body for the staleness
                // check in onResponse.
                jsonObject.getInnerMap().put("seasonId", o.request().header("seasonId"));

                return jsonObject;
            }

            @Override
            public void onError(Call call, Exception e, int id) {

                e.printStackTrace();

                // On failure the tabs and the ranking keep whatever they showed before.
                showToast(AppConstants.NETWORK_ERROR_MESSAGE);
            }

            @Override
            public void onResponse(Object response, int id) {

                JSONObject root = (JSONObject) response;

                //赛季已过期，丢弃数据
                String seasonId = root.getString("seasonId");
                // Example: a request sent for season 100 returns after the user picked season 200,
                // so "100" differs from "200" and the data is dropped. A missing or empty seasonId
                // is never treated as stale.
                if (AppUiUtils.isNonEmptyString(seasonId) && !seasonId.equals("" + selectSaiJi)) {
                    CoroutineUtils.logDebug("赛季已过期，丢弃数据！！！！");
                    return;
                }

                JSONObject data = root.getJSONObject("data");

                JSONObject select = null;
                boolean doAnim = false;

                // If data or groupList is missing, or no stage survives the filter, select stays
                // null. selectGroup then clears the tabs and shows the empty ranking.
                if (data != null) {

                    JSONArray tempGroupList = data.getJSONArray("groupList");
                    if (tempGroupList != null) {

                        // groupList is replaced only when the server sends a list; otherwise the
                        // previous value stays in the field.
                        groupList = new JSONArray();

                        for (int i = 0; i < tempGroupList.size(); i++) {

                            JSONObject nextItem = tempGroupList.getJSONObject(i);

                            // An item is added once, on its first matching id.
                            for (int type : TYPE_ARRAY) {
                                if (type == nextItem.getInteger("id")) {
                                    groupList.add(nextItem);
                                    break;
                                }
                            }
                        }

                        // Falls back to the first tab when the server's stageId matches no kept
                        // stage.
                        int selectedGroupIndex = 0;

                        if (groupList.size() > 0) {

                            // The tab data is swapped without a notify; selectGroup below calls
                            // notifyDataSetChanged, which redraws the new tabs.
                            subAdapter.getData().clear();
                            subAdapter.getData().addAll(groupList.toJavaList(JSONObject.class));

                            try {
                                AppUiUtils.animateAlpha(findViewById(R.id.subRecyclerView), 1.0f, 300L, null);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                            // Example: kept tabs with ids 8, 6, 5 and stageId 6 give index 1, the
                            // tab with id 6.
                            long nextStageId = data.getLong("stageId");
                            for (int i = 0; i < groupList.size(); i++) {
                                if (nextStageId == groupList.getJSONObject(i).getLong("id")) {
                                    selectedGroupIndex = i;
                                    break;
                                }
                            }
                            select = groupList.getJSONObject(selectedGroupIndex);

                            doAnim = true;
                        }
                    }
                }

                // doAnim is passed as needLoadData, so a ranking request follows only when a stage
                // was actually chosen.
                selectGroup(select, doAnim);
            }
        });
    }

    /**
     * Sets the current stage and its tab highlight; with needLoadData it also reloads the first
     * ranking page.
     */
    private void selectGroup(JSONObject data, boolean needLoadData) {

        // With no stage the tabs are emptied and faded out, and the ranking is cleared with its
        // empty view shown; no request is sent.
        if (data == null) {

            group = null;

            subAdapter.setSelected(null);
            subAdapter.setNewData(null);

            try {
                AppUiUtils.animateAlpha(findViewById(R.id.subRecyclerView), 0.0f, 300L, null);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            rightAdapter.isUseEmpty(true);
            rightAdapter.setNewData(null);

            return;
        }

        group = data;
        subAdapter.setSelected(group);
        // Needed so both the new highlight and any tab data replaced by initNet are drawn.
        subAdapter.notifyDataSetChanged();

        if (needLoadData) {
            initListNet(1);
        }
    }

    /**
     * Last page whose data was accepted into the list.
     */
    private int currentPage = 1;

    private void initListNet(final int page) {

        if (info == 0) {
            return;
        }

        if (page == 1) {
            // The refresh spinner is shown only for a first-page load; onAfter stops it.
            AppUiUtils.startRefresh(refreshLayout, null);
        }

        JSONObject requestParam = MainActivity.createCommonForNet(activity, "getBKTeamStangding");
        requestParam.getInnerMap().put("leagueId", info);
        requestParam.getInnerMap().put("seasonId", selectSaiJi);
        requestParam.getInnerMap().put("statsType", statsType);
        // The stage id is sent as round, or null when no stage is selected.
        requestParam.getInnerMap().put("round", group == null ? null : group.getLong("id"));

        // Statistic code and round are read back as strings so they match the header values
        // compared in onResponse.
        String selectIndexStr = leftSelected.getString("code");
        String roundStr = requestParam.getString("round");

        Map<String, String> cacheParam = new LinkedHashMap<>();
        // Both values travel as request headers and come back in parseNetworkResponse for the
        // staleness check.
        cacheParam.put("selectIndex", AppConstants.toText(selectIndexStr));
        cacheParam.put("round", AppConstants.toText(roundStr));

        new HttpClient(new PostStringRequest("https://api.sportsdata.example/league/data", null, null, cacheParam,
                requestParam.toJSONString(), null, 0)).enqueue(new Callback() {

            @Override
            public Object parseNetworkResponse(Response o, int id) throws Exception {

                JSONObject jsonObject = JSON.parseObject(o.body().string());

                //code为2时按成功处理
                if ("2".equals(jsonObject.getString("code"))) {
                    jsonObject.getInnerMap().put("code", "1");
                }
                jsonObject.getInnerMap().put("selectIndex", o.request().header("selectIndex"));
                jsonObject.getInnerMap().put("round", o.request().header("round"));

                return jsonObject;
            }

            @Override
            public void onError(Call call, Exception e, int id) {

                e.printStackTrace();

                showToast(AppConstants.NETWORK_ERROR_MESSAGE);

                // After an error the empty view is allowed, so a cleared first page shows it.
                rightAdapter.isUseEmpty(true);

                if (page > 1) {
                    rightAdapter.loadMoreFail();
                } else {
                    rightAdapter.setNewData(null);
                }
            }

            @Override
            public void onResponse(Object response, int id) {

                JSONObject root = (JSONObject) response;

                //技术类型或赛事阶段已过期，丢弃数据
                String selectIndexStr = root.getString("selectIndex");
                String roundStr = root.getString("round");
                // Example: a request sent for statistic code 1 returns after the user switched to
                // code 3, so "1" differs from "3" and the data is dropped. A response that carries
                // a round while no stage is selected, or a round that differs from the selected
                // stage's id, is dropped too.
                if ((AppUiUtils.isNonEmptyString(selectIndexStr) && !selectIndexStr.equals(leftSelected.getString("code")))
                        || (AppUiUtils.isNonEmptyString(roundStr)
                        && (group == null || !roundStr.equals(group.getString("id"))))) {
                    CoroutineUtils.logDebug("技术类型或赛事阶段已过期，丢弃数据！！！！");
                    return;
                }

                // The empty view is enabled only for responses that were accepted.
                rightAdapter.isUseEmpty(true);

                // Also true for responses whose code "2" was rewritten in parseNetworkResponse.
                if ("1".equals(root.getString("code"))) {

                    List<JSONObject> list = null;

                    JSONObject data = root.getJSONObject("data");
                    if (data != null) {
                        JSONArray tempList = data.getJSONArray("list");
                        if (tempList != null) {
                            list = tempList.toJavaList(JSONObject.class);
                        }
                    }

                    // The first page replaces the list; a null list leaves it empty, so the empty
                    // view shows.
                    if (page == 1) {
                        rightAdapter.setNewData(list);
                        currentPage = page;
                    } else {

                        // A later page is appended only when it has rows; an empty page ends
                        // load-more.
                        if (AppUiUtils.isCollectionNotEmpty(list)) {
                            rightAdapter.addData(list);
                            currentPage = page;

                            rightAdapter.loadMoreComplete();
                        } else {
                            rightAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    // A non-success code clears the first page, or marks a later page as failed.
                    if (page > 1) {
                        rightAdapter.loadMoreFail();
                    } else {
                        rightAdapter.setNewData(null);
                    }
                }
            }

            @Override
            public void onAfter(int id) {

                // Stops the refresh spinner started for the first page.
                AppUiUtils.stopRefresh(refreshLayout);
            }
        });
    }

    /**
     * Creates the fragment with the league id and season id it reads back in onCreate.
     */
    public static FragmentBKLianSaiQiuDui newInstance(long info, long saiJi) {

        FragmentBKLianSaiQiuDui fragment = new FragmentBKLianSaiQiuDui();
        Bundle args = new Bundle();
        args.putLong("info", info);
        args.putLong("saiJi", saiJi);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An inner (non-static) class so that convert can read the fragment's current statsType.
     */
    public class RightAdapter extends FragmentFootballLianSaiQiuDui.RightAdapter {

        public RightAdapter(BaseActivity activity) {
            super(activity);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {
            super.convert(helper, item);

            // Locale.US keeps '.' as the decimal separator whatever the device locale. "#.##"
            // shows at most two decimals and drops trailing zeros, so 45.678 gives "45.68", 12.50
            // gives "12.5" and 7.0 gives "7". Codes 11, 13 and 15 get a "%" suffix.
            DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
            DecimalFormat df = new DecimalFormat("#.##", dfs);
            helper.setText(R.id.tv03, statsType == 11 || statsType == 13 || statsType == 15 ?
                    df.format(item.getDouble("count")) + "%" : df.format(item.getDouble("count")));
        }

        @Override
        public void onItemClick(JSONObject item) {
            // Opens the team page with the row's team id, logo and name; the last three arguments
            // are passed as null, null and 0.
            BasketballTeamInfoActivity.startActivity(FragmentBKLianSaiQiuDui.this.activity,
                    item.getLong("teamId"), item.getString("teamLogo"), item.getString("teamName"),
                    null, null, 0);
        }
    }
}

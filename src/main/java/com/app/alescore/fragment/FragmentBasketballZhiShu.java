/*
 * Loads one basketball match's odds rows from a remote endpoint and shows them in a list, in one
 * of three odds kinds chosen by three tab views. The selected kind (0, 1 or 2) is kept as the tag
 * of ouPei, and initNet reads it to pick the request method and to tag every returned row.
 * newInstance packs the match id and status into arguments, onCreate turns them into info,
 * onViewCreated wires the tabs, list and a local broadcast receiver, and the first visible moment
 * loads page 1. Each reload copies the previous rows' current values into the new rows, so the
 * adapter can color rises and falls. Broadcasts for the same match can trigger further reloads
 * through tryRefresh, and onDestroy unregisters the receiver.
 */
package com.app.alescore.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.BKZhiShuInfoActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.MyLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.supascore.app.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.AppConstants;
import okhttp3.Call;
import unnamed.CoroutineUtils;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import unnamed.LabelViewUtils;
import com.zhy.http.okhttp.callback.Callback;

public class FragmentBasketballZhiShu extends LazyFragment {

    /**
     * Page of the last load that produced data; it is reset to 1 by every first-page load.
     */
    private int currentPage = 1;

    /**
     * First tab. Its tag also holds the selected odds kind for all three tabs: 0, 1 or 2, set in
     * onViewCreated and by each tab click and read by initNet.
     */
    private TextView ouPei;

    /**
     * Tab that selects kind 1.
     */
    private TextView yaPan;

    /**
     * Tab that selects kind 2.
     */
    private TextView daXiaoQiu;

    private SwipeRefreshLayout refreshLayout;

    private MyAdapter adapter;

    /**
     * Match arguments holding only matchId and status. initNet does nothing but stop the spinner
     * while this is null.
     */
    private JSONObject info;

    /**
     * Posts one odds request for the selected kind and the given page, then filters the rows, adds
     * the previous values and either replaces or appends the adapter data.
     */
    private void initNet(final int page) {

        // Without info there is no matchId to send, so the spinner is stopped and no request is
        // made.
        if(info == null) {
            AppUiUtils.stopRefresh(refreshLayout);
            return;
        }

        // Restarts the broadcast count, so tryRefresh reloads only after four more match events.
        // For example, after this reset events 1 to 3 return early and event 4 calls initNet(1),
        // which resets the count again.
        eventCount = 0;

        // The cast unboxes the Integer tag, so the tag must be set before the first load.
        // onViewCreated sets it to 0.
        final int type = (int) ouPei.getTag();
        String url = "https://api.matchdata.example/league/data";
        String method = "getBkMatchEuropeOdds";
        // Tag 2 and tag 1 choose their own methods. Tag 0, and any other value, keep the
        // "getBkMatchEuropeOdds" default.
        switch (type) {
            case 2: {
                method = "getBkMatchBigSmallOdds";
                break;
            }
            case 1: {
                method = "getBkLetMatchOddds";
                break;
            }
            case 0: {
                method = "getBkMatchEuropeOdds";
                break;
            }
        }
        JSONObject post = MainActivity.createCommonForNet(activity, method);
        post.getInnerMap().put("matchId", info.getLong("matchId"));
        post.getInnerMap().put("pageNo", page);
        // Asking for the largest page size gets every row in one page, which is why
        // onLoadMoreRequested simply ends load-more.
        post.getInnerMap().put("pageSize", Integer.MAX_VALUE);

        // the odds type travels with the request so the response can be tagged with it
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("type", type + "");
        PostStringRequest request = new PostStringRequest(url, null, null, headers, post.toJSONString(), null, 0);
        // In this callback library, onBefore runs first, parseNetworkResponse runs off the main
        // thread, and then onResponse or onError runs on the main thread.
        new HttpClient(request).enqueue(new Callback() {
            @Override
            public void onBefore(int id) {
                // Turns the empty view on and stops the spinner as soon as the request starts, so
                // the spinner does not wait for the response.
                adapter.isUseEmpty(true);
                AppUiUtils.stopRefresh(refreshLayout);
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                JSONObject result = JSON.parseObject(response.body().string());
                // The kind captured when the request was built is stored on the whole result. A
                // response that arrives after the user switched tabs therefore keeps the kind it
                // was fetched for.
                String itemType = String.valueOf(type);
                result.getInnerMap().put("itemType", itemType);
                return result;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // Only later pages report a load-more failure. A failed first page leaves the
                // current list as it was.
                if (page > 1) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                JSONObject entity = (JSONObject) response;
                if(entity != null) {

                    List<JSONObject> data = null;
                    // The rows can come either as a top-level "list" or as "list" inside "data",
                    // so both places are tried.
                    JSONArray jsonArray = entity.getJSONArray("list");
                    if(jsonArray == null) {
                        JSONObject obj = entity.getJSONObject("data");
                        if(obj != null) {
                            jsonArray = obj.getJSONArray("list");
                        }
                    }
                    if (jsonArray != null) {
                        List<JSONObject> allData = jsonArray.toJavaList(JSONObject.class);
                        if(AppUiUtils.isCollectionNotEmpty(allData)) {
                            List<JSONObject> dataTemp = new ArrayList<>();
                            // Keeps only rows whose oddsOrderBy is zero or below. For example,
                            // rows with values 0, 3 and -1 keep the first and last.
                            for(JSONObject obj : allData) {
                                int oddsOrderBy = obj.getInteger("oddsOrderBy");
                                if(oddsOrderBy > 0) {

                                } else {
                                    dataTemp.add(obj);
                                }
                            }
                            // data stays null when no array was found or the array was empty.
                            data = dataTemp;
                        }
                    }
                    if(AppUiUtils.isCollectionNotEmpty(data)) {
                        // Each row receives the result's kind, which convert and the matching
                        // below use to choose field names.
                        String itemType = entity.getString("itemType");
                        for(JSONObject jsonObject : data) {
                            jsonObject.getInnerMap().put("itemType", itemType);
                            long providerId = jsonObject.getLong("providerId");

                            // Looks for a currently shown row with the same providerId and the
                            // same kind, and copies that row's current first and third values into
                            // lastJi1 and lastJi3. For example, an old homeWinOdds of "1.85"
                            // becomes lastJi1 of a new row showing 1.90. Rows of another kind
                            // never match, so after a tab switch there are no previous values.
                            for(JSONObject old : adapter.getData()) {
                                long oldProviderId = old.getLong("providerId");
                                if(providerId == oldProviderId && itemType.equals(old.getString("itemType"))) {
                                    String lastJi1 = "";
                                    String ji3 = "";
                                    switch (old.getString("itemType")) {
                                        case "1":{
                                            lastJi1 = old.getString("homeWinOdds");
                                            ji3 = old.getString("awayWinOdds");
                                            break;
                                        }
                                        case "2":{
                                            lastJi1 = old.getString("bigOdds");
                                            ji3 = old.getString("smallOdds");
                                            break;
                                        }
                                        default: {
                                            lastJi1 = old.getString("winOdds");
                                            ji3 = old.getString("loseOdds");
                                            break;
                                        }
                                    }
                                    jsonObject.getInnerMap().put("lastJi1", lastJi1);
                                    jsonObject.getInnerMap().put("lastJi3", ji3);

                                    // Only the first matching old row is used.
                                    break;
                                }
                            }
                        }
                    }

                    // A first page replaces the whole list, even when data is null. With no rows
                    // the empty view enabled in onBefore can show.
                    if (page == 1) {
                        adapter.setNewData(data);
                        currentPage = page;
                    } else {
                        // A later page appends its rows, or ends load-more when it brings none.
                        if (AppUiUtils.isCollectionNotEmpty(data)) {
                            adapter.addData(data);
                            currentPage = page;
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }
                } else {
                    // A null parsed result shows the network error toast, and on later pages also
                    // marks load-more as failed.
                    showToast(AppConstants.NETWORK_ERROR_MESSAGE);
                    if (page > 1) {
                        adapter.loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * Builds the fragment with a fresh JSON string holding only matchId and status. A null info
     * leaves the arguments without an "info" entry.
     */
    public static FragmentBasketballZhiShu newInstance(JSONObject info) {
        FragmentBasketballZhiShu fragment = new FragmentBasketballZhiShu();
        Bundle bundle = new Bundle();

        if(info != null) {
            JSONObject data = new JSONObject();
            data.getInnerMap().put("matchId", info.getLong("matchId"));
            data.getInnerMap().put("status", info.getInteger("status"));
            bundle.putString("info", data.toJSONString());
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        AppUiUtils.startRefresh(refreshLayout, null);
        initNet(1);
    }

    /**
     * Match broadcasts counted since the last initNet call.
     */
    private long eventCount = 0;

    /**
     * Reloads page 1 after a match broadcast, but only when rows are already shown, the fragment
     * is added, resumed, visible and not hidden, the match status maps to local status 1, and at
     * least four events were counted.
     */
    private void tryRefresh(JSONObject info) {

        // The count grows before any guard, so events that are ignored still count. An event
        // blocked by a guard can therefore be followed by one that reloads straight away.
        eventCount++;

        // With no rows shown, broadcasts never start a load. Only the first visible moment, a
        // swipe or a tab click does.
        if(adapter.getData().size() == 0) {
            return;
        }

        if(info == null) {
            return;
        }

        if(isRemoving()) {
            return;
        }
        if(isDetached()) {
            return;
        }
        if(isHidden()) {
            return;
        }
        if(!isVisible()) {
            return;
        }
        if(!isAdded()) {
            return;
        }
        if(!isResumed()) {
            return;
        }
        if(!getUserVisibleHint()) {
            return;
        }

        // The status comes from the broadcast payload, not from the stored info, so it reflects
        // the newest match state.
        Integer status = info.getInteger("status");
        int localStatus = FragmentMainBasketballPage.getLocalMatchStatus(status);
        if(localStatus != 1) {
            return;
        }

        if(eventCount >= 4) {
            initNet(1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = JSON.parseObject(getArgs().getString("info"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_football_zhi_shu, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onViewCreated.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A swipe always reloads the first page of the selected kind.
                FragmentBasketballZhiShu.this.initNet(1);
            }
        });

        // Sets the text of the daXiaoQiu view by its id, before the field is assigned below.
        AppUiUtils.setText(this, R.id.daXiaoQiu, FragmentBasketballZhiShu.this.getStringSafe(R.string.ou));

        ouPei = findViewById(R.id.ouPei);
        // Each tab click highlights its own tab, dims the other two, writes its kind into ouPei's
        // tag and reloads. initNet reads only that tag, so the three handlers must stay in step.
        ouPei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ouPei.setBackgroundColor(activity.getResources().getColor(R.color.colorMainBlue));
                ouPei.setTextColor(Color.WHITE);

                yaPan.setBackgroundColor(Color.TRANSPARENT);
                yaPan.setTextColor(activity.getResources().getColor(R.color.colorMainBlue));

                daXiaoQiu.setBackgroundColor(Color.TRANSPARENT);
                daXiaoQiu.setTextColor(activity.getResources().getColor(R.color.colorMainBlue));

                ouPei.setTag(0);
                ouPei.getPaint().setFakeBoldText(true);
                yaPan.getPaint().setFakeBoldText(false);
                daXiaoQiu.getPaint().setFakeBoldText(false);

                onFirstUserVisible();
            }
        });
        yaPan = findViewById(R.id.yaPan);
        yaPan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yaPan.setBackgroundColor(activity.getResources().getColor(R.color.colorMainBlue));
                yaPan.setTextColor(Color.WHITE);

                ouPei.setBackgroundColor(Color.TRANSPARENT);
                ouPei.setTextColor(activity.getResources().getColor(R.color.colorMainBlue));

                daXiaoQiu.setBackgroundColor(Color.TRANSPARENT);
                daXiaoQiu.setTextColor(activity.getResources().getColor(R.color.colorMainBlue));

                ouPei.setTag(1);
                ouPei.getPaint().setFakeBoldText(false);
                yaPan.getPaint().setFakeBoldText(true);
                daXiaoQiu.getPaint().setFakeBoldText(false);

                onFirstUserVisible();
            }
        });
        daXiaoQiu = findViewById(R.id.daXiaoQiu);
        daXiaoQiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daXiaoQiu.setBackgroundColor(activity.getResources().getColor(R.color.colorMainBlue));
                daXiaoQiu.setTextColor(Color.WHITE);

                ouPei.setBackgroundColor(Color.TRANSPARENT);
                ouPei.setTextColor(activity.getResources().getColor(R.color.colorMainBlue));

                yaPan.setBackgroundColor(Color.TRANSPARENT);
                yaPan.setTextColor(activity.getResources().getColor(R.color.colorMainBlue));

                ouPei.setTag(2);
                ouPei.getPaint().setFakeBoldText(false);
                yaPan.getPaint().setFakeBoldText(false);
                daXiaoQiu.getPaint().setFakeBoldText(true);

                onFirstUserVisible();
            }
        });

        // Sets up the same look as clicking ouPei, without loading. The first load comes from
        // onFirstUserVisible.
        ouPei.setBackgroundColor(activity.getResources().getColor(R.color.colorMainBlue));
        ouPei.setTextColor(Color.WHITE);

        yaPan.setBackgroundColor(Color.TRANSPARENT);
        yaPan.setTextColor(activity.getResources().getColor(R.color.colorMainBlue));

        daXiaoQiu.setBackgroundColor(Color.TRANSPARENT);
        daXiaoQiu.setTextColor(activity.getResources().getColor(R.color.colorMainBlue));

        ouPei.getPaint().setFakeBoldText(true);
        yaPan.getPaint().setFakeBoldText(false);
        daXiaoQiu.getPaint().setFakeBoldText(false);

        // Default kind 0. It must be set here, because initNet casts this tag.
        ouPei.setTag(0);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        adapter = new MyAdapter();
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_empty);
        adapter.setLoadMoreView(new MyLoadMoreView());
        // All rows arrive in one page, so a load-more request is ended at once.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                adapter.loadMoreEnd();
            }
        }, recyclerView);

        // Registered only after the adapter exists, because tryRefresh reads the adapter's data.
        IntentFilter intentFilter = new IntentFilter("ACTION_ON_NEW_BK_MATCH_INFO");
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter);
    }

    /**
     * Parses the "matchInfo" extra and passes it to tryRefresh only when its matchId equals the
     * one in info. A missing info, unparsable payload or other match is logged and skipped.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String json = intent.getStringExtra("matchInfo");
            JSONObject matchInfo = JSON.parseObject(json);
            if(info != null && matchInfo != null) {
                Long curMatchId = info.getLong("matchId");
                Long eventMatchId = matchInfo.getLong("matchId");
                // Objects.equals compares the boxed Long ids by value, and also copes with either
                // id being null.
                if(Objects.equals(curMatchId, eventMatchId)) {
                    FragmentBasketballZhiShu.this.tryRefresh(matchInfo);
                } else {
                    CoroutineUtils.log("matchId不一致，跳过！！！");
                }
            } else {
                CoroutineUtils.log("matchId不一致，跳过！！！");
            }
        }
    };

    /**
     * Binds one bookmaker row. The row's itemType decides which JSON fields fill the opening
     * columns (chu) and the current columns (ji).
     */
    public class MyAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.item_football_match_zhi_shu);
        }

        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {

            helper.setBackgroundRes(R.id.itemMain, R.drawable.selector_click_bg_fff);

            String providerName = item.getString("providerName");
            // The greedy pattern removes everything from the first "(" to the last ")". For
            // example, "Name (A) x (B)" becomes "Name ".
            helper.setText(R.id.comoanyName, AppUiUtils.isNonEmptyString(providerName) ? providerName.replaceFirst("\\(.*\\)", "") : providerName);

            String chu1 = "";
            String chu2 = "";
            String chu3 = "";
            String ji1 = "";
            String ji2 = "";
            String ji3 = "";

            // Format selector passed to getShowOddsString: kind 1 passes 0, kind 2 passes 2 and
            // any other kind passes 1.
            int oddsType = 0;
            String itemType = item.getString("itemType");
            switch (itemType) {
                case "1": { //让分
                    chu1 = item.getString("firstHomeWinOdds");
                    chu2 = item.getString("firstHandicap");
                    chu3 = item.getString("firstAwayWinOdds");
                    ji1 = item.getString("homeWinOdds");
                    ji2 = item.getString("handicap");
                    ji3 = item.getString("awayWinOdds");

                    // In this adapter library, setGone with true makes the view visible. Kinds 1
                    // and 2 therefore show the handicap columns, while the default branch hides
                    // them.
                    helper.setGone(R.id.chu2, true);
                    helper.setGone(R.id.ji2, true);
                    break;
                }
                case "2": { //大小
                    chu1 = item.getString("firstBigOdds");
                    chu2 = item.getString("firstHandicap");
                    chu3 = item.getString("firstSmallOdds");
                    ji1 = item.getString("bigOdds");
                    ji2 = item.getString("handicap");
                    ji3 = item.getString("smallOdds");

                    helper.setGone(R.id.chu2, true);
                    helper.setGone(R.id.ji2, true);

                    oddsType = 2;
                    break;
                }
                default: { //欧赔
                    chu1 = item.getString("firstWinOdds");
                    chu2 = item.getString("");
                    chu3 = item.getString("firstLoseOdds");
                    ji1 = item.getString("winOdds");
                    ji2 = item.getString("");
                    ji3 = item.getString("loseOdds");

                    helper.setGone(R.id.chu2, false);
                    helper.setGone(R.id.ji2, false);
                    oddsType = 1;
                    break;
                }
            }

            // Each cell is parsed and formatted on its own. A null or non-numeric value throws
            // inside its try, is logged, and leaves that cell's text unchanged.
            try {
                helper.setText(R.id.chu1, MainActivity.getShowOddsString(activity, Double.parseDouble(chu1), oddsType, false));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The last argument is true only for the handicap cells chu2 and ji2.
                helper.setText(R.id.chu2, MainActivity.getShowOddsString(activity, Double.parseDouble(chu2), oddsType, true));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                helper.setText(R.id.chu3, MainActivity.getShowOddsString(activity, Double.parseDouble(chu3), oddsType, false));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                helper.setText(R.id.ji2, MainActivity.getShowOddsString(activity, Double.parseDouble(ji2), oddsType, true));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                helper.setText(R.id.ji1, MainActivity.getShowOddsString(activity, Double.parseDouble(ji1), oddsType, false));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Compares the current value with the one copied from the previous list. A rise
                // and a fall get two different colors, and an equal value gets black. With no
                // previous value, parsing null throws and the text falls back to black.
                double jiLast = Double.parseDouble(item.getString("lastJi1"));
                double jiCur = Double.parseDouble(ji1);
                if (jiCur > jiLast) {
                    helper.setTextColor(R.id.ji1, 0xFF27AE60);
                } else if (jiCur < jiLast) {
                    helper.setTextColor(R.id.ji1, 0xFFE00600);
                } else {
                    helper.setTextColor(R.id.ji1, Color.BLACK);
                }
            } catch (Exception e) {
                helper.setTextColor(R.id.ji1, Color.BLACK);
            }

            try {
                helper.setText(R.id.ji3, MainActivity.getShowOddsString(activity, Double.parseDouble(ji3), oddsType, false));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Same rule for the third column, using lastJi3.
                double jiLast = Double.parseDouble(item.getString("lastJi3"));
                double jiCur = Double.parseDouble(ji3);
                if (jiCur > jiLast) {
                    helper.setTextColor(R.id.ji3, 0xFF27AE60);
                } else if (jiCur < jiLast) {
                    helper.setTextColor(R.id.ji3, 0xFFE00600);
                } else {
                    helper.setTextColor(R.id.ji3, Color.BLACK);
                }
            } catch (Exception e) {
                helper.setTextColor(R.id.ji3, Color.BLACK);
            }

            // The returned view gets the shared click handler, which expects the clicked view's
            // tag to be this row object.
            View labelView = LabelViewUtils.setTagAndGetView(helper, R.id.itemMain, item, R.id.itemMain);
            labelView.setOnClickListener(itemClick);
        }

        /**
         * Copies all rows currently in the adapter into a new JSONArray, then opens the detail
         * screen with the match id, that list, and the clicked row's kind and providerId.
         */
        private View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject item = (JSONObject) v.getTag();
                JSONArray list = new JSONArray();
                list.addAll(adapter.getData());
                BKZhiShuInfoActivity.startActivity(activity, info.getLong("matchId"), list, item.getString("itemType"), item.getLong("providerId"));
            }
        };

    }
}

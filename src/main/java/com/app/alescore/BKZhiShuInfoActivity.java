/*
 * Shows a basketball match's odds-change history for one odds provider at a time, with a list of
 * providers on the left and a paged list of change records on the right. onCreate reads the match,
 * provider list, odds kind and starting provider from the launching intent, labels the three
 * columns for that kind, then calls selectCompany. selectCompany records the provider and reloads
 * page 1 through initNet. initNet's callback replaces the right list on page 1 or appends later
 * pages, and currentPage advances only when a page actually arrives. Swipe-refresh and provider
 * taps both go back through selectCompany, and scrolling to the end asks initNet for currentPage +
 * 1.
 */
package com.app.alescore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.app.MyApp;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.MyLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.supascore.app.R;

import java.util.HashMap;
import java.util.List;

import unnamed.HttpClient;
import okhttp3.Call;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.callback.Callback;

public class BKZhiShuInfoActivity extends BaseActivity {
    /**
     * Provider list parsed from the "companyArrayJson" extra; when it is null the left list is
     * simply left without data.
     */
    private JSONArray companyArray;
    /**
     * Odds kind: "1" uses the handicap request and columns, "2" the big/small ones, and any other
     * value, including the "0" default set in onCreate, falls through to the third kind.
     */
    private String type;
    /**
     * Provider whose history is shown; -1 when the extra is absent, and it is sent unchanged as
     * oddsProviderId.
     */
    private long selectedProviderId;
    private long matchId;

    private SwipeRefreshLayout refreshLayout;
    private ZhiShuInfoActivity.LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;

    /**
     * Last page that was loaded with data (or page 1 after a reload); load-more always asks for
     * currentPage + 1.
     */
    private int currentPage = 1;

    /**
     * Requests one page of change records for matchId and selectedProviderId and feeds them to
     * rightAdapter; page 1 means a full reload, any higher page is a load-more.
     */
    private void initNet(int page) {
        // The request method is chosen by type in the same order as the title and column labels in
        // onCreate, so the three must be changed together.
        String method = "1".equals(type) ? "getBkLetMatchOddsChangeDetail":
                "2".equals(type) ? "getBkMatchBigsmallOddsChangeDetail":
                        "getBkMatchEuropeOddsChangeDetail";
        JSONObject postJson = MainActivity.createCommonForNet(activity, method);
        postJson.getInnerMap().put("matchId",matchId);
        postJson.getInnerMap().put("oddsProviderId",selectedProviderId);
        postJson.getInnerMap().put("pageNo",page);
        // Every request asks for 30 records, whatever the page.
        postJson.getInnerMap().put("pageSize",30);

        PostStringRequest req = new PostStringRequest("https://api.scoreapp.example/league/data", null, null, null,
                postJson.toJSONString(), null, 0);

        final long requestProviderId = selectedProviderId;
        new HttpClient(req).enqueue(new Callback() {
            @Override
            public void onResponse(Object obj, int code) {
                if (requestProviderId != selectedProviderId){
                    return;
                }
                JSONObject jsonObject = (JSONObject) obj;

                // A null parse result counts as failure: page 1 then leaves the list untouched,
                // while a later page marks load-more as failed so the user can retry.
                if (jsonObject != null){
                    List<JSONObject> list = null;
                    JSONObject dataObject = jsonObject.getJSONObject("data");

                    if (dataObject != null){
                        JSONArray dataArray = dataObject.getJSONArray("list");

                        if (dataArray != null){
                            list = dataArray.toJavaList(JSONObject.class);
                        }
                    }

                    // Page 1 replaces the whole list even when the response carried no "list", and
                    // resets currentPage to 1.
                    if (page == 1){
                        rightAdapter.setNewData(list);
                        currentPage = page;
                    } else {
                        // For later pages, only a non-empty page is appended and advances
                        // currentPage; e.g. if page 3 comes back empty, currentPage stays 2 and
                        // loading is ended rather than failed.
                        if (AppUiUtils.isCollectionNotEmpty(list)){
                            rightAdapter.addData(list);
                            currentPage = page;
                            rightAdapter.loadMoreComplete();
                        } else {
                            rightAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    if (page > 1){
                        rightAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public Object parseNetworkResponse(Response response,int code) throws Exception{
                return JSON.parseObject(response.body().string());
            }

            @Override
            public void onAfter(int code) {
                // Runs after the request completes, so the refresh spinner stops on success and
                // failure alike.
                AppUiUtils.stopRefresh(refreshLayout);
                // The empty view is switched on only here, so "no data" cannot flash before the
                // first response has been handled.
                rightAdapter.isUseEmpty(true);
            }

            @Override
            public void onError(Call call, Exception e,int code) {
                e.printStackTrace();
                // On error, a failed page 1 keeps the previous rows; only a load-more shows the
                // retry state.
                if (page > 1){
                    rightAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        companyArray = JSON.parseArray(getIntent().getStringExtra("companyArrayJson"));
        type = getIntent().getStringExtra("itemType");
        // A missing "itemType" extra falls back to "0", the third odds kind.
        if (type == null){
            type = "0";
        }

        // matchId and selectedProviderId both default to -1 when the extras are missing.
        selectedProviderId = getIntent().getLongExtra("selectedProviderId",-1L);
        matchId = getIntent().getLongExtra("matchId",-1L);

        setContentView(R.layout.act_zhi_shu_info);

        int themeColor = getResources().getColor(R.color.color_basketball_header);

        HashMap<String, String> dc = AppUiUtils.mimeTypes;
        View titleView = findViewById(R.id.titleView);

        if (titleView != null) {
            titleView.setBackgroundColor(themeColor);
        }

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // Pull-to-refresh reloads page 1 for the provider already selected.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                selectCompany(selectedProviderId);
            }
        });

        ImageView backIv = findViewById(R.id.backIv);
        backIv.setColorFilter(0xffffffff);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Title is the odds-detail string plus " - " plus the name of the odds kind chosen below.
        StringBuilder titleSb = new StringBuilder(getResources().getString(R.string.odds_detail) + " - ");

        // Each branch sets the three column headers for the odds kind; the two-column kind blanks
        // and hides label02 so only label01 and label03 remain.
        if (type.equals("1")) {
            titleSb.append(getResources().getString(R.string.mid_hdp));

            String hint01 = getResources().getString(R.string.home_team);
            TextView label01 = findViewById(R.id.label01);

            if (label01 != null) {
                label01.setText(hint01);
            }

            String hint02 = getResources().getString(R.string.asian_handicap_odds);
            TextView label02 = findViewById(R.id.label02);

            if (label02 != null) {
                label02.setText(hint02);
            }

            String hint03 = getResources().getString(R.string.away_team);
            TextView label03 = findViewById(R.id.label03);

            if (label03 != null) {
                label03.setText(hint03);
            }

            AppUiUtils.setVisible(this,R.id.label02,true);
        } else if (type.equals("2")){
            titleSb.append(getResources().getString(R.string.ou));

            String hint01 = getResources().getString(R.string.o_odds);
            TextView label01 = findViewById(R.id.label01);

            if (label01 != null) {
                label01.setText(hint01);
            }

            String hint02 = getResources().getString(R.string.total_goals);
            TextView label02 = findViewById(R.id.label02);

            if (label02 != null) {
                label02.setText(hint02);
            }

            String hint03 = getResources().getString(R.string.u_odds);
            TextView label03 = findViewById(R.id.label03);

            if (label03 != null) {
                label03.setText(hint03);
            }

            AppUiUtils.setVisible(this,R.id.label02,true);
        } else {
            titleSb.append(getResources().getString(R.string.mid_1x2));

            String hint01 = getResources().getString(R.string.w_odds);
            TextView label01 = findViewById(R.id.label01);

            if (label01 != null) {
                label01.setText(hint01);
            }

            String hint02 = "";
            TextView label02 = findViewById(R.id.label02);

            if (label02 != null) {
                label02.setText(hint02);
            }

            String hint03 = getResources().getString(R.string.l_odds);
            TextView label03 = findViewById(R.id.label03);

            if (label03 != null) {
                label03.setText(hint03);
            }

            AppUiUtils.setVisible(this,R.id.label02,false);
        }

        TextView titleTv = findViewById(R.id.titleTv);
        titleTv.setGravity(Gravity.CENTER_VERTICAL);
        titleTv.setText(titleSb.toString());
        titleTv.setTextColor(0xffffffff);

        RecyclerView leftRecycler = findViewById(R.id.leftRecycler);

        // Each row of the left list carries its provider JSONObject as the view tag; a tap reads
        // providerId from it and reloads page 1 for that provider.
        leftAdapter = new ZhiShuInfoActivity.LeftAdapter(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long providerId = ((JSONObject)v.getTag()).getLongValue("providerId");
                selectCompany(providerId);
                // Redraws every row so the selection highlight moves to the newly chosen provider.
                leftAdapter.notifyDataSetChanged();
            }
        });

        leftAdapter.bindToRecyclerView(leftRecycler);

        if (companyArray != null){
            List<JSONObject> companyList = companyArray.toJavaList(JSONObject.class);
            leftAdapter.setNewData(companyList);
        }

        RecyclerView rightRecycler = findViewById(R.id.rightRecycler);
        rightAdapter = new RightAdapter(type);
        rightAdapter.bindToRecyclerView(rightRecycler);
        // The empty layout is attached but kept off until the first response has been handled in
        // onAfter.
        rightAdapter.setEmptyView(R.layout.layout_empty);
        rightAdapter.isUseEmpty(false);
        rightAdapter.setLoadMoreView(new MyLoadMoreView());
        // Reaching the end of the right list requests the next page after the last one that
        // loaded.
        rightAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initNet(currentPage + 1);
            }
        },rightRecycler);

        // Initial load for the provider passed in the intent; it goes through selectCompany so the
        // left list highlights it too.
        selectCompany(selectedProviderId);
    }

    /**
     * Changes the selected provider in both this activity and the left adapter, then always
     * restarts from page 1.
     */
    private void selectCompany(long providerId){
        selectedProviderId = providerId;
        leftAdapter.setSelectedProviderId(providerId);
        initNet(1);
    }

    /**
     * Launches the screen with its extras; companyArray must be non-null because it is serialised
     * here without a check.
     */
    public static void startActivity(Context context, long matchId, JSONArray companyArray, String itemType, long selectedProviderId){
        Intent intent = new Intent(context, BKZhiShuInfoActivity.class);
        intent.putExtra("companyArrayJson", companyArray.toJSONString());
        intent.putExtra("itemType", itemType);
        intent.putExtra("selectedProviderId", selectedProviderId);
        intent.putExtra("matchId", matchId);
        context.startActivity(intent);
    }

    @Override
    public void onInitImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .fitsSystemWindows(false)
                .init();
    }

    /**
     * Row adapter for the change records; each row shows two or three odds values, the change time
     * and the score.
     */
    public static class RightAdapter extends ZhiShuInfoActivity.RightAdapter {
        public RightAdapter(String type) {
            super(type);
        }

        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {
            String oddsStr01;
            String oddsStr02;
            String oddsStr03;
            int updown01;
            int updown02;
            int updown03;
            int oddsType;

            // Picks the fields and the oddsType passed to getShowOddsString for the kind: "1" uses
            // 0, "2" uses 2, and any other kind uses 1.
            if (itemType.equals("1")) {
                oddsStr01 = item.getString("homeWinOdds");
                oddsStr02 = item.getString("handicap");
                oddsStr03 = item.getString("awayWinOdds");

                updown01 = item.getIntValue("homeWinUpdown");
                updown02 = item.getIntValue("updown");
                updown03 = item.getIntValue("awayWinUpdown");

                helper.setGone(R.id.label02,true);
                oddsType = 0;
            } else if (itemType.equals("2")) {
                oddsStr01 = item.getString("bigOdds");
                oddsStr02 = item.getString("handicap");
                oddsStr03 = item.getString("smallOdds");

                updown01 = item.getIntValue("bigUpdown");
                updown02 = item.getIntValue("updown");
                updown03 = item.getIntValue("smallUpdown");

                helper.setGone(R.id.label02,true);
                oddsType = 2;
            } else {
                oddsStr01 = item.getString("homeWinOdds");
                oddsStr02 = item.getString("");
                oddsStr03 = item.getString("awayWinOdds");

                updown01 = item.getIntValue("homeWinUpdown");
                updown02 = item.getIntValue("");
                updown03 = item.getIntValue("awayWinUpdown");

                helper.setGone(R.id.label02,false);
                oddsType = 1;
            }

            // If a value is missing or not a number, parseDouble throws, the error is printed,
            // and the label shows "-".
            try {
                helper.setText(R.id.label01, MainActivity.getShowOddsString(MyApp.instance,Double.parseDouble(oddsStr01), oddsType,false));
            } catch (Exception e){
                e.printStackTrace();
                helper.setText(R.id.label01, "-");
            }

            // The sign of the updown field picks the colour: a positive value gets one colour, a
            // negative value another, and zero gets opaque black.
            if (updown01 > 0) {
                helper.setTextColor(R.id.label01, 0xff27ae60);
            } else if (updown01 < 0) {
                helper.setTextColor(R.id.label01, 0xffe00600);
            } else {
                helper.setTextColor(R.id.label01, 0xff000000);
            }

            try {
                // Only the middle column passes true as the last argument to getShowOddsString.
                helper.setText(R.id.label02, MainActivity.getShowOddsString(MyApp.instance,Double.parseDouble(oddsStr02), oddsType,true));
            } catch (Exception e){
                e.printStackTrace();
                helper.setText(R.id.label02, "-");
            }

            if (updown02 > 0) {
                helper.setTextColor(R.id.label02, 0xff27ae60);
            } else if (updown02 < 0) {
                helper.setTextColor(R.id.label02, 0xffe00600);
            } else {
                helper.setTextColor(R.id.label02, 0xff000000);
            }

            try {
                helper.setText(R.id.label03, MainActivity.getShowOddsString(MyApp.instance,Double.parseDouble(oddsStr03), oddsType,false));
            } catch (Exception e){
                e.printStackTrace();
                helper.setText(R.id.label03, "-");
            }

            if (updown03 > 0) {
                helper.setTextColor(R.id.label03, 0xff27ae60);
            } else if (updown03 < 0) {
                helper.setTextColor(R.id.label03, 0xffe00600);
            } else {
                helper.setTextColor(R.id.label03, 0xff000000);
            }

            helper.setText(R.id.time, item.getString("changeTime"));
            helper.setTextColor(R.id.time, 0xff999999);

            String scoreStr = item.getString("score");

            // A null, empty or "-" score is always shown as a single "-".
            if (!AppUiUtils.isNonEmptyString(scoreStr) || "-".equals(scoreStr)) {
                helper.setText(R.id.score, "-");
            } else {
                helper.setText(R.id.score, scoreStr);
            }

            helper.setTextColor(R.id.score, 0xff000000);
        }
    }
}

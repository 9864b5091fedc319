/*
 * Shows how one match's odds changed for one odds type. A left list holds odds providers, and a
 * right, paged list holds the selected provider's odds changes. onCreate reads matchId, itemType
 * and a preferred provider id from the intent, labels the screen for the type, builds both
 * adapters and calls getCompanyNet. Its reply chooses the preferred provider if it is listed, else
 * the first one, and selectCompany stores that id, marks it in the left list and loads page 1
 * through initNet. Scrolling asks for the next page and pull-to-refresh reloads the providers.
 * selectedProviderId and currentPage are shared by all these paths.
 */
package com.app.alescore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.supascore.app.R;

import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import okhttp3.Call;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.callback.Callback;
import unnamed.LabelViewUtils;

public class ZhiShuInfoActivity extends BaseActivity {

    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * -1 when the intent carries no matchId.
     */
    private long matchId;
    /**
     * "1" selects the handicap set, "2" selects the over/under set, and any other value selects
     * the win/draw/lose set. onCreate turns a missing value into "0", so the switch in
     * getCompanyNet never sees null.
     */
    private String itemType;
    /**
     * Starts as the preferred id from the intent, or -1. selectCompany overwrites it, and
     * in-flight page replies compare against it to detect that they are stale.
     */
    private long selectedProviderId;
    /**
     * The last page loaded into the right list. Load-more asks for currentPage + 1, and the value
     * only advances when a page actually arrives.
     */
    private int currentPage = 1;
    private void getCompanyNet(){
        JSONObject json = MainActivity.createCommonForNet(activity,"getOddsProviderByMatch");
        json.getInnerMap().put("matchId",matchId);
        // Maps itemType to the server's oddsType: "1" gives 2, "2" gives 3, and any other value,
        // including "0", keeps 1.
        int typeValue = 1;
        switch (itemType) {
            case "1":
                typeValue = 2;
                break;
            case "2":
                typeValue = 3;
                break;
        }
        json.getInnerMap().put("oddsType",typeValue);

        PostStringRequest request = new PostStringRequest("https://api.odds-feed.example/league/data",null,null,null,json.toJSONString(),null,0);
        new HttpClient(request).enqueue(new Callback() {
            @Override
            public void onAfter(int id) {
                // Stops the pull-to-refresh spinner whether the request succeeded or failed.
                AppUiUtils.stopRefresh(ZhiShuInfoActivity.this.refreshLayout);
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return JSON.parse(response.body().string());
            }

            @Override
            public void onResponse(Object response, int id) {
                JSONObject jsonObject = (JSONObject) response;
                if (jsonObject != null) {
                    List<JSONObject> list = null;
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        JSONArray jsonArray = data.getJSONArray("list");
                        if (jsonArray != null) list = jsonArray.toJavaList(JSONObject.class);
                    }

                    // If no providers come back, nothing is selected and the right list keeps
                    // whatever it showed before.
                    if (AppUiUtils.isCollectionNotEmpty(list)) {
                        boolean checked = false;

                        for (int n = 0;n < list.size(); ++n) {
                            JSONObject dataObj = list.get(n);
                            // Example: the intent asked for provider 7 and the reply lists 3 and
                            // 7, so 7 is selected. If 7 were absent, the first entry, 3, would be
                            // selected by the next branch.
                            if (ZhiShuInfoActivity.this.selectedProviderId == dataObj.getLongValue("providerId")) {
                                ZhiShuInfoActivity.this.selectCompany(ZhiShuInfoActivity.this.selectedProviderId);
                                checked = true;
                                break;
                            }
                        }

                        if (!checked) {
                            ZhiShuInfoActivity.this.selectCompany(list.get(0).getLongValue("providerId"));
                        }
                    }

                    // This runs after selectCompany has set the highlight id, so the rows draw
                    // with the right selection. A null list leaves the left list empty.
                    ZhiShuInfoActivity.this.leftAdapter.setNewData(list);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }
        });
    }
    private void initNet(int page){
        String _method = "getOneEuropeOddsDetail";
        // The detail method follows itemType: "1" gives the Asia odds, "2" gives big/small, and
        // anything else gives the Europe odds.
        if ("1".equals(itemType)) {
            _method = "getOneAsiaDetailOdds";
        }else if ("2".equals(itemType)) {
            _method = "getOneBigSmallDetailOdds";
        }
        JSONObject json = MainActivity.createCommonForNet(activity,_method);
        json.getInnerMap().put("matchId",matchId);
        json.getInnerMap().put("oddsProviderId",selectedProviderId);
        json.getInnerMap().put("pageNo", page);
        // Pages are 30 rows. A later page with no rows ends loading.
        json.getInnerMap().put("pageSize", 30);
        // The provider is captured at request time, so a reply that arrives after the user picked
        // another provider can be recognized.
        final long providerId = selectedProviderId;

        PostStringRequest request = new PostStringRequest("https://api.odds-feed.example/league/data",null,null,null,json.toJSONString(),null,0);
        new HttpClient(request).enqueue(new Callback() {
            @Override
            public void onAfter(int id) {
                // The empty view is turned on only after the first page has returned, so it does
                // not flash while loading. This runs even for stale replies.
                ZhiShuInfoActivity.this.rightAdapter.isUseEmpty(true);
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return JSON.parse(response.body().string());
            }

            @Override
            public void onResponse(Object response, int id) {
                // A stale reply is dropped. Example: page 1 of provider A is in flight when the
                // user taps B, so A's rows never replace B's.
                if (providerId != ZhiShuInfoActivity.this.selectedProviderId) return;
                JSONObject jsonObject = (JSONObject) response;
                if (jsonObject != null) {
                    List<JSONObject> list = null;
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        JSONArray jsonArray = data.getJSONArray("list");
                        if (jsonArray != null) list = jsonArray.toJavaList(JSONObject.class);
                    }

                    // Page 1 always replaces the list and resets currentPage to 1, even when the
                    // list is null.
                    if (page == 1) {
                        ZhiShuInfoActivity.this.rightAdapter.setNewData(list);
                        ZhiShuInfoActivity.this.currentPage = page;
                    }else{
                        // For a later page, rows are appended and the footer goes back to idle. An
                        // empty page marks the end, so no further pages are requested.
                        if(AppUiUtils.isCollectionNotEmpty(list)){
                            ZhiShuInfoActivity.this.rightAdapter.addData(list);
                            ZhiShuInfoActivity.this.currentPage = page;
                            ZhiShuInfoActivity.this.rightAdapter.loadMoreComplete();
                        }else{
                            ZhiShuInfoActivity.this.rightAdapter.loadMoreEnd();
                        }
                    }
                } else if (page > 1) {
                    ZhiShuInfoActivity.this.rightAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                ZhiShuInfoActivity.this.showToast(AppConstants.NETWORK_ERROR_MESSAGE);
                // A network error always shows a toast, but the footer is only marked failed for a
                // later page of the provider that is still selected.
                if (page > 1 && providerId == ZhiShuInfoActivity.this.selectedProviderId) {
                    ZhiShuInfoActivity.this.rightAdapter.loadMoreFail();
                }
            }
        });
    }
    /**
     * The order matters: the id is stored first, so initNet sends it and captures it for the stale
     * check. This method does not redraw the left list; callers either call notifyDataSetChanged
     * or set new data afterwards.
     */
    private void selectCompany(long selectId) {
        selectedProviderId = selectId;

        leftAdapter.setSelectedProviderId(selectId);

        initNet(1);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        itemType = getIntent().getStringExtra("itemType");
        if(itemType==null) itemType = "0";
        // -1 stands for no preferred provider. In getCompanyNet, an id missing from the list then
        // falls back to the first provider.
        selectedProviderId = getIntent().getLongExtra("selectedProviderId",-1);
        matchId = getIntent().getLongExtra("matchId",-1);

        setContentView(R.layout.act_zhi_shu_info);

        int primaryColor = getResources().getColor(R.color.color_football_header);
        HashMap<String, String> stringMap = AppUiUtils.mimeTypes;
        View titleView = findViewById(R.id.titleView);
        if (titleView != null) {
            titleView.setBackgroundColor(primaryColor);
        }

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // A refresh reloads the providers. When the list is not empty, this reselects a provider
        // and reloads page 1 of the right list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCompanyNet();
            }
        });

        ImageView imageView = findViewById(R.id.backIv);
        imageView.setColorFilter(Color.WHITE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String _t = getResources().getString(R.string.odds_detail)+" - ";
        String title = "";
        // itemType chooses the title suffix and the three column headers. Any value other than "1"
        // or "2" uses the win/draw/lose set.
        if (itemType.equals("1")) {
            title = _t+getResources().getString(R.string.mid_hdp);

            String label01 = getResources().getString(R.string.home_team);
            View view = findViewById(R.id.label01);
            if (view != null) ((TextView)view).setText(label01);

            label01 = getResources().getString(R.string.asian_handicap_odds);
            view = findViewById(R.id.label02);
            if (view != null) ((TextView)view).setText(label01);

            label01 = getResources().getString(R.string.away_team);
            view = findViewById(R.id.label03);
            if (view != null) ((TextView)view).setText(label01);
        } else if (itemType.equals("2")) {
            title = _t+getResources().getString(R.string.mid_ou);

            String label01 = getResources().getString(R.string.o_odds);
            View view = findViewById(R.id.label01);
            if (view != null) ((TextView)view).setText(label01);

            label01 = getResources().getString(R.string.total_goals);
            view = findViewById(R.id.label02);
            if (view != null) ((TextView)view).setText(label01);

            label01 = getResources().getString(R.string.u_odds);
            view = findViewById(R.id.label03);
            if (view != null) ((TextView)view).setText(label01);
        } else{
            title = _t+getResources().getString(R.string.mid_1x2);

            String label01 = getResources().getString(R.string.w_odds);
            View view = findViewById(R.id.label01);
            if (view != null) ((TextView)view).setText(label01);

            label01 = getResources().getString(R.string.draw_odds);
            view = findViewById(R.id.label02);
            if (view != null) ((TextView)view).setText(label01);

            label01 = getResources().getString(R.string.l_odds);
            view = findViewById(R.id.label03);
            if (view != null) ((TextView)view).setText(label01);
        }

        TextView textView = findViewById(R.id.titleTv);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(title);
        textView.setTextColor(Color.WHITE);

        RecyclerView leftRecycler = findViewById(R.id.leftRecycler);

        leftAdapter = new LeftAdapter(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the row's JSONObject, which LeftAdapter.convert attaches to each row.
                JSONObject dataObj = (JSONObject) v.getTag();
                long id = dataObj.getLongValue("providerId");
                selectCompany(id);

                // Redraws every row so the highlight moves to the tapped provider.
                ZhiShuInfoActivity.this.leftAdapter.notifyDataSetChanged();
            }
        });
        leftAdapter.bindToRecyclerView(leftRecycler);

        RecyclerView rightRecycler = findViewById(R.id.rightRecycler);

        rightAdapter = new RightAdapter(itemType);
        rightAdapter.bindToRecyclerView(rightRecycler);
        // The empty view is registered but stays off until the first page reply has been handled
        // in initNet.
        rightAdapter.setEmptyView(R.layout.layout_empty);
        rightAdapter.isUseEmpty(false);
        rightAdapter.setLoadMoreView(new MyLoadMoreView());
        rightAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the page after the last one loaded for the current provider.
                ZhiShuInfoActivity.this.initNet(currentPage+1);
            }
        }, rightRecycler);
        // Starts the chain: the provider list, then selection, then page 1.
        getCompanyNet();
    }

    /**
     * type becomes itemType and companyId becomes the preferred provider. The other two extras
     * default to -1 when they are absent.
     */
    public static void startActivity(Context context, long matchId, String type, long companyId) {
        Intent intent = new Intent(context,ZhiShuInfoActivity.class);
        intent.putExtra("itemType",type);
        intent.putExtra("selectedProviderId",companyId);
        intent.putExtra("matchId",matchId);
        context.startActivity(intent);
    }

    public static class RightAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        public final String itemType;

        public RightAdapter(String itemType) {
            super(R.layout.item_zhi_shu);
            this.itemType = itemType;
        }

        @Override
        public void convert(BaseViewHolder holder, JSONObject dataObj) {
            String label01 = ""; String label02 = ""; String label03 = "";
            int updown01 = 0; int updown02 = 0; int updown03 = 0;
            int type = 0;

            if (this.itemType.equals("1")) {
                label01 = dataObj.getString("homeWinOdds");
                label02 = dataObj.getString("handicap");
                label03 = dataObj.getString("awayWinOdds");
                updown01 = dataObj.getIntValue("homeWinUpdown");
                updown02 = dataObj.getIntValue("updown");
                updown03 = dataObj.getIntValue("awayWinUpdown");
                type = 0;
            }else if (this.itemType.equals("2")) {
                label01 = dataObj.getString("bigOdds");
                label02 = dataObj.getString("handicap");
                label03 = dataObj.getString("smallOdds");
                updown01 = dataObj.getIntValue("bigUpdown");
                updown02 = dataObj.getIntValue("updown");
                updown03 = dataObj.getIntValue("smallUpdown");
                type = 2;
            }else if (!this.itemType.equals("4")) {
                label01 = dataObj.getString("winOdds");
                label02 = dataObj.getString("drawOdds");
                label03 = dataObj.getString("loseOdds");
                updown01 = dataObj.getIntValue("winUpdown");
                updown02 = dataObj.getIntValue("drawUpdown");
                updown03 = dataObj.getIntValue("loseUpdown");
                type = 1;
            }else{
                label01 = dataObj.getString("bigOdds");
                label02 = dataObj.getString("handicap");
                label03 = dataObj.getString("smallOdds");
                updown01 = dataObj.getIntValue("bigUpdown");
                updown02 = dataObj.getIntValue("updown");
                updown03 = dataObj.getIntValue("smallUpdown");
                type = 3;
            }
            // A missing or non-numeric value makes parseDouble throw. The cell then shows the raw
            // value as it is.
            try {
                // The outer columns are formatted with the last flag false. The middle column at
                // label02 passes true.
                holder.setText(R.id.label01,MainActivity.getShowOddsString(MyApp.instance,Double.parseDouble(label01),type,false));
            } catch (Exception e) {
                e.printStackTrace();
                holder.setText(R.id.label01,label01);
            }
            // A positive change colors the cell green, a negative one red, and zero black. A
            // missing change field reads as 0 and so shows black.
            if (updown01 > 0) holder.setTextColor(R.id.label01,0xFF27AE60);
            else if (updown01 < 0) holder.setTextColor(R.id.label01,0xFFE00600);
            else holder.setTextColor(R.id.label01,Color.BLACK);

            try {
                holder.setText(R.id.label02,MainActivity.getShowOddsString(MyApp.instance,Double.parseDouble(label02),type,true));
            } catch (Exception e) {
                e.printStackTrace();
                holder.setText(R.id.label02,label02);
            }
            if (updown02 > 0) holder.setTextColor(R.id.label02,0xFF27AE60);
            else if (updown02 < 0) holder.setTextColor(R.id.label02,0xFFE00600);
            else holder.setTextColor(R.id.label02,Color.BLACK);

            try {
                holder.setText(R.id.label03,MainActivity.getShowOddsString(MyApp.instance,Double.parseDouble(label03),type,false));
            } catch (Exception e) {
                e.printStackTrace();
                holder.setText(R.id.label03,label03);
            }
            if (updown03 > 0) holder.setTextColor(R.id.label03,0xFF27AE60);
            else if (updown03 < 0) holder.setTextColor(R.id.label03,0xFFE00600);
            else holder.setTextColor(R.id.label03,Color.BLACK);

            String tt = dataObj.getString("timeStr");
            // timeStr only chooses the format. If it is empty or "-", the raw changeTime is shown.
            // Otherwise changeTime is shown with a minute mark. Example: timeStr "45" with
            // changeTime "32" shows 32', and an empty changeTime shows 1'.
            if (!AppUiUtils.isNonEmptyString(tt) || "-".equals(tt)) {
                tt = dataObj.getString("changeTime");
            }else {
                String minute = dataObj.getString("changeTime");
                if (TextUtils.isEmpty(minute)) minute = "1";
                tt = minute + "'";
            }
            holder.setText(R.id.time,tt);
            holder.setTextColor(R.id.time,0xFF999999);

            tt = dataObj.getString("score");
            // A missing or "-" score shows "-".
            if (AppUiUtils.isNonEmptyString(tt) && !"-".equals(tt)) {
                holder.setText(R.id.score,tt);
            }else {
                holder.setText(R.id.score,"-");
            }
            holder.setTextColor(R.id.score,Color.BLACK);
        }
    }

    /**
     * The provider list, with one row highlighted. The row whose providerId equals
     * selectedProviderId is drawn selected, and every row shares one click listener.
     */
    public static class LeftAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        private final BaseActivity activity;
        private final View.OnClickListener itemClick;
        /**
         * 0 until setSelectedProviderId is called, so before that only a row whose providerId is
         * missing or 0 matches.
         */
        private long selectedProviderId;

        public LeftAdapter(BaseActivity activity, View.OnClickListener itemClick) {
            super(R.layout.item_zhi_shu_company);
            this.activity = activity;
            this.itemClick = itemClick;
        }

        @Override
        public void convert(BaseViewHolder holder, JSONObject jsonObject) {
            convertName(holder, jsonObject);

            // Each branch sets every visual property it touches, so a recycled row never keeps the
            // other state's look.
            if (this.isSelected(jsonObject)) {
                convertSelected(holder, jsonObject);
            } else {
                convertNormal(holder, jsonObject);
            }

            // Stores the row's JSONObject as the tag of itemMain, and the shared click listener
            // reads it back from there.
            View itemView = LabelViewUtils.setTagAndGetView(holder, R.id.itemMain, jsonObject, R.id.itemMain);
            itemView.setOnClickListener(this.itemClick);
        }

        public void convertName(BaseViewHolder holder, JSONObject jsonObject) {
            String str = jsonObject.getString("providerName");
            if (AppUiUtils.isNonEmptyString(str)) {
                // drop the first parenthesized part of the provider name
                str = str.replaceFirst("\\([^)]*\\)","");
            }
            holder.setText(R.id.textView,str);
        }
        public void convertNormal(BaseViewHolder holder, JSONObject jsonObject) {
            holder.setBackgroundColor(R.id.itemMain,0);

            TextView tv = holder.getView(R.id.textView);
            tv.getPaint().setFakeBoldText(false);
            holder.setTextColor(R.id.textView,0xFF0082E0);

            holder.setVisible(R.id.topLine,false);
            holder.setVisible(R.id.bottomLine,false);
        }
        public void convertSelected(BaseViewHolder holder, JSONObject jsonObject) {
            holder.setBackgroundColor(R.id.itemMain,Color.WHITE);

            TextView tv = holder.getView(R.id.textView);
            tv.getPaint().setFakeBoldText(true);
            holder.setTextColor( R.id.textView,Color.BLACK);

            holder.setVisible(R.id.topLine,true);
            holder.setVisible(R.id.bottomLine,true);
        }

        public boolean isSelected(JSONObject jsonObject) {
            // A missing providerId reads as 0.
            return jsonObject.getLongValue("providerId")== this.selectedProviderId;
        }

        public void setSelectedProviderId(long selectedProviderId) {
            this.selectedProviderId = selectedProviderId;
        }
    }
}

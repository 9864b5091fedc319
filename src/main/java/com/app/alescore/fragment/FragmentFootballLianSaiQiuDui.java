/*
 * Shows a two-pane ranking of team statistics for one league season: the left list holds ten fixed
 * stat categories, and the right list holds the teams ranked by the chosen one. The league id and
 * season arrive as JSON strings in the arguments and are parsed in onCreate. A local broadcast can
 * replace the season later. Picking a category, a season change, the first visible moment and
 * pull-to-refresh all lead to initNet, which posts the league, season and category code. Its
 * callback fills RightAdapter, but only if the category it was asked for is still the one
 * selected.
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
import com.app.alescore.FootballTeamInfoActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.app.MyApp;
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

import unnamed.CoroutineUtils;
import unnamed.GlideHelper;
import unnamed.GlideLoader;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Call;
import okhttp3.Response;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import unnamed.LabelViewUtils;
import com.zhy.http.okhttp.callback.Callback;

public class FragmentFootballLianSaiQiuDui extends LazyFragment {

    private SwipeRefreshLayout refreshLayout;
    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    /**
     * Parsed from the "info" argument, so it carries only the league "id" that newInstance copied.
     */
    private JSONObject info;
    /**
     * The season whose stats are shown; set from the arguments, then replaced by each matching
     * season broadcast.
     */
    private JSONObject selectSaiJi;
    /**
     * The chosen category object from the left list; its "code" is sent as statsType and is used
     * to spot stale responses.
     */
    private JSONObject selected;
    /**
     * Handles ACTION_ON_SAI_JI_SELECTED, registered in onViewCreated and unregistered in
     * onDestroy. It reacts only when the broadcast id equals this league's id, so broadcasts for
     * other leagues are ignored.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra("id", 0);
            JSONObject saiJi = JSON.parseObject(intent.getStringExtra("saiJi"));
            if (info != null && info.getLong("id") == id) {
                selectSaiJi = saiJi;
                // When the page is hidden, the reload is deferred through needRefresh until
                // onUserVisible, so hidden pages send no request.
                if (getUserVisibleHint()) {
                    onFirstUserVisible();
                } else {
                    needRefresh = true;
                }
            }
        }
    };

    /**
     * Set when a season broadcast arrives while the page is hidden; onUserVisible clears it and
     * reloads once.
     */
    private boolean needRefresh = false;

    /**
     * Only the league id goes into the bundle, not the whole info object. The season is stored as
     * full JSON because initNet needs its "id".
     */
    public static FragmentFootballLianSaiQiuDui newInstance(JSONObject info, JSONObject saiJi) {
        FragmentFootballLianSaiQiuDui fragment = new FragmentFootballLianSaiQiuDui();
        Bundle bundle = new Bundle();
        JSONObject infoArg = new JSONObject();
        infoArg.getInnerMap().put("id", info.getLong("id"));
        bundle.putString("info", infoArg.toJSONString());
        bundle.putString("saiJi", saiJi.toJSONString());
        fragment.setArguments(bundle);
        return fragment;
    }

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

        RecyclerView leftRecycler = (RecyclerView) findViewById(R.id.leftRecycler);
        // Item clicks arrive with the category JSONObject as the view tag, which LeftAdapter sets
        // through LabelViewUtils.bindItem.
        leftAdapter = new LeftAdapter(activity, v -> selectItem(v));
        leftAdapter.bindToRecyclerView(leftRecycler);
        // The ten categories carry codes 1 to 10, which are sent to the server as statsType. The
        // first one, goals, starts as the selection.
        List<JSONObject> list = new ArrayList<>();
        JSONObject item = new JSONObject();
        item.getInnerMap().put("name", getStringSafe(R.string.goals));
        item.getInnerMap().put("code", 1);
        list.add(item);
        item = new JSONObject();
        item.getInnerMap().put("name", getStringSafe(R.string.gc));
        item.getInnerMap().put("code", 2);
        list.add(item);
        item = new JSONObject();
        item.getInnerMap().put("name", getStringSafe(R.string.penalty));
        item.getInnerMap().put("code", 3);
        list.add(item);
        item = new JSONObject();
        item.getInnerMap().put("name", getStringSafe(R.string.shot));
        item.getInnerMap().put("code", 4);
        list.add(item);
        item = new JSONObject();
        item.getInnerMap().put("name", getStringSafe(R.string.shot_on_target_ov));
        item.getInnerMap().put("code", 5);
        list.add(item);
        item = new JSONObject();
        item.getInnerMap().put("name", getStringSafe(R.string.key_pass));
        item.getInnerMap().put("code", 6);
        list.add(item);
        item = new JSONObject();
        item.getInnerMap().put("name", getStringSafe(R.string.tackle));
        item.getInnerMap().put("code", 7);
        list.add(item);
        item = new JSONObject();
        item.getInnerMap().put("name", getStringSafe(R.string.interception));
        item.getInnerMap().put("code", 8);
        list.add(item);
        item = new JSONObject();
        item.getInnerMap().put("name", getStringSafe(R.string.yellow_card));
        item.getInnerMap().put("code", 9);
        list.add(item);
        item = new JSONObject();
        item.getInnerMap().put("name", getStringSafe(R.string.red_card));
        item.getInnerMap().put("code", 10);
        list.add(item);
        selected = list.get(0);

        // The selection is set before setNewData so the first bind already draws the highlighted
        // row.
        leftAdapter.setSelected(selected);
        leftAdapter.setNewData(list);

        RecyclerView rightRecycler = (RecyclerView) findViewById(R.id.rightRecycler);
        rightAdapter = new RightAdapter(activity, info);
        rightAdapter.bindToRecyclerView(rightRecycler);
        rightAdapter.setEmptyView(R.layout.layout_empty);
        // The empty view stays off until a response or error arrives, so it does not flash before
        // the first load finishes.
        rightAdapter.isUseEmpty(false);
        rightAdapter.setLoadMoreView(new MyLoadMoreView());
        // Load-more is ended as soon as it is requested, so the team list always stays the single
        // page that initNet loaded.
        rightAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rightAdapter.loadMoreEnd();
            }
        }, rightRecycler);

        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, new IntentFilter("ACTION_ON_SAI_JI_SELECTED"));
    }

    /**
     * The view's tag is the category object that LeftAdapter stored on the row. The whole left
     * list is rebound so the old row loses its highlight, and a fresh request runs with the
     * refresh animation.
     */
    void selectItem(View v) {
        selected = ((JSONObject) v.getTag());
        leftAdapter.setSelected(selected);
        leftAdapter.notifyDataSetChanged();
        onFirstUserVisible();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArgs is assumed to hold what newInstance stored. A missing key parses to null, and
        // then initNet only stops the spinner.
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
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Always loads page 1 with the spinner shown. Category clicks, season broadcasts and
        // deferred refreshes all come back through here.
        initNet(1, true);
    }


    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (needRefresh) {
            needRefresh = false;
            onFirstUserVisible();
        }
    }

    /**
     * Holds the page number of the last successful load; only onResponse updates it.
     */
    private int currentPage = 1;

    /**
     * Skips the request while the league or season is unknown. It still stops the spinner so a
     * pull-to-refresh does not hang.
     */
    private void initNet(final int page, boolean needAnim) {
        if (info == null || selectSaiJi == null) {
            AppUiUtils.stopRefresh(refreshLayout);
            return;
        }

        // Pull-to-refresh passes needAnim false because the layout already shows its own spinner.
        if (page == 1 && needAnim) {
            AppUiUtils.startRefresh(refreshLayout, null);
        }

        JSONObject jsonObject = MainActivity.createCommonForNet(activity, "getTeamStangding");
        jsonObject.getInnerMap().put("leagueId", info.getString("id"));
        jsonObject.getInnerMap().put("seasonId", selectSaiJi.getLong("id"));
        // The current category code is read at send time, so a later click does not change a
        // request that is already in flight.
        jsonObject.getInnerMap().put("statsType", selected.getInteger("code"));
        String statsType = String.valueOf(jsonObject.getString("statsType"));
        // The category also goes into params. parseNetworkResponse reads it back from the
        // request's statsType header, which tags each reply with the category it was asked for.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("statsType", statsType);
        PostStringRequest request = new PostStringRequest("https://api.matchfeed.example/league/data",
                null, null, params, jsonObject.toJSONString(), null, 0);
        HttpClient client = new HttpClient(request);
        client.enqueue(new Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                rightAdapter.isUseEmpty(true);
                if (page > 1) {
                    rightAdapter.loadMoreFail();
                }
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                JSONObject res = JSON.parseObject(response.body().string());
                res.getInnerMap().put("statsType", response.request().header("statsType"));
                return res;
            }

            @Override
            public void onResponse(Object response, int id) {
                JSONObject res = (JSONObject) response;
                String statsType = res.getString("statsType");
                // If the user switches from goals (1) to shots (4) while the goals request is
                // pending, the goals reply arrives tagged "1". "1" does not equal the selected
                // "4", so it is dropped, and the list is not overwritten with the wrong category.
                // A missing tag skips the check.
                if (AppUiUtils.isNonEmptyString(statsType) && !statsType.equals(selected.getString("code"))) {
                    //有可能类别过期了
                    CoroutineUtils.log("类别已过期，丢弃数据！！！！");
                } else {
                    rightAdapter.isUseEmpty(true);
                    List<JSONObject> data = null;
                    // A body code of "1" means success. A missing data object or list leaves data
                    // null, and on page 1 that clears the list to the empty view.
                    if ("1".equals(res.getString("code"))) {
                        JSONObject data2 = res.getJSONObject("data");
                        if (data2 != null) {
                            JSONArray list = data2.getJSONArray("list");
                            if (list != null) {
                                data = list.toJavaList(JSONObject.class);
                            }
                        }
                        if (page == 1) {
                            rightAdapter.setNewData(data);
                            currentPage = page;
                        } else {
                            // An empty later page ends load-more and leaves currentPage where it
                            // was.
                            if (AppUiUtils.isCollectionNotEmpty(data)) {
                                rightAdapter.addData(data);
                                currentPage = page;
                                rightAdapter.loadMoreComplete();
                            } else {
                                rightAdapter.loadMoreEnd();
                            }
                        }
                    } else {
                        // A non-success code on page 1 clears the list so old rankings are not
                        // shown under the new category or season.
                        if (page > 1) {
                            rightAdapter.loadMoreFail();
                        } else {
                            rightAdapter.setNewData(null);
                        }
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                AppUiUtils.stopRefresh(refreshLayout);
            }
        });
    }

    /**
     * Binds one ranked team row, with rank, name, formatted count and logo, and opens that team's
     * page on tap.
     */
    public static class RightAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        /**
         * One shared listener serves every row; the row's JSONObject is read from the view tag
         * that convert set.
         */
        private View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject tag = (JSONObject) v.getTag();
                onItemClick(tag);
            }
        };

        /**
         * Loads the "teamLogo" URL into the logo view, using the team default image as placeholder
         * and a cross-fade transition. The view that GlideHelper.loadLogo returns is then hidden.
         */
        public void convertLogo(@NonNull final BaseViewHolder helper, @NonNull JSONObject item) {
            ImageView logo = helper.getView(R.id.logo);
            DrawableTransitionOptions options = new DrawableTransitionOptions();
            options.transition(MyApp.transitionFactory);
            ((ImageView) GlideHelper.loadLogo(
                    (com.bumptech.glide.RequestBuilder) GlideLoader.load(item, "teamLogo", com.bumptech.glide.Glide.with(activity), R.mipmap.fb_team_default),
                    options,
                    logo, helper, R.id.logo2
            )).setVisibility(View.GONE);
        }

        private final BaseActivity activity;
        private final JSONObject info;

        /**
         * This constructor leaves info null; the fragment uses the one that takes info.
         */
        public RightAdapter(BaseActivity activity) {
            super(R.layout.item_fb_lian_sai_qiu_dui);
            this.activity = activity;
            this.info = null;
        }

        public RightAdapter(BaseActivity activity, JSONObject info) {
            super(R.layout.item_fb_lian_sai_qiu_dui);
            this.activity = activity;
            this.info = info;
        }

        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {
            // The rank is the adapter position plus one, so it depends on the server's list order.
            // The first row shows "1".
            helper.setText(R.id.tv01, (helper.getAdapterPosition() + 1) + "");
            helper.setText(R.id.tv02, item.getString("teamName"));
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
            // The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 12.0
            // shows as "12" and 1.5 as "1.5". US symbols keep the decimal point a period whatever
            // the device locale is.
            helper.setText(R.id.tv03, new DecimalFormat("#.##", decimalFormatSymbols).format(item.getDouble("count")));
            convertLogo(helper, item);

            // The tag must be set before the shared listener fires, because the listener casts it
            // back to JSONObject.
            helper.getView(R.id.itemMain).setTag(item);
            helper.getView(R.id.itemMain).setOnClickListener(itemClick);
        }

        public void onItemClick(JSONObject item) {
            // teamId, logo and name come straight from the row, so a missing teamId is passed as
            // null.
            Long teamId = item.getLong("teamId");
            String logo = item.getString("teamLogo");
            String teamName = item.getString("teamName");
            FootballTeamInfoActivity.startActivity(activity, teamId, logo, teamName, null, null, 0);
        }
    }

    /**
     * Binds the category list and highlights the entry whose code matches the selected one. Clicks
     * go to the listener passed in, and the fragment rebinds the list after changing the
     * selection.
     */
    public static class LeftAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        private final BaseActivity activity;
        final View.OnClickListener itemClick;
        private JSONObject selected;

        public LeftAdapter(BaseActivity activity, View.OnClickListener itemClick) {
            super(R.layout.item_qiu_yuan_left);
            this.activity = activity;
            this.itemClick = itemClick;
        }

        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {
            convertName(helper, item);
            if (isSelected(item)) {
                convertSelected(helper, item);
            } else {
                convertNormal(helper, item);
            }
            // Stores the category as the row's tag before attaching the click listener, so
            // selectItem can recover it from the clicked view.
            LabelViewUtils.setTagAndGetView(helper, R.id.itemMain, item, R.id.itemMain).setOnClickListener(itemClick);
        }

        public void convertName(BaseViewHolder helper, JSONObject item) {
            helper.setText(R.id.textView, item.getString("name"));
        }

        public void convertNormal(BaseViewHolder helper, JSONObject item) {
            // An unselected row has a transparent background and blue, normal-weight text. Both
            // are reset on every bind because rows are recycled from selected ones.
            helper.setBackgroundColor(R.id.itemMain, 0);
            TextView textView = helper.getView(R.id.textView);
            textView.setTextColor(0xff0082e0);
            textView.getPaint().setFakeBoldText(false);
        }

        public void convertSelected(BaseViewHolder helper, JSONObject item) {
            // The selected row has a white background and bold black text, and it is drawn from
            // the selected field alone.
            helper.setBackgroundColor(R.id.itemMain, 0xffffffff);
            TextView textView = helper.getView(R.id.textView);
            textView.setTextColor(0xff000000);
            textView.getPaint().setFakeBoldText(true);
        }

        /**
         * Compares the "code" fields, so the highlight follows the category, and a null selection
         * highlights nothing.
         */
        public boolean isSelected(JSONObject item) {
            if (selected == null) return false;
            return item.getInteger("code") == selected.getInteger("code");
        }

        /**
         * Changes only the field; the caller must refresh the list, as selectItem does with
         * notifyDataSetChanged.
         */
        public void setSelected(JSONObject item) {
            this.selected = item;
        }
    }
}

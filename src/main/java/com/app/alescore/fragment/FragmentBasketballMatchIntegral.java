/*
 * Shows basketball league standings for the two teams of one match. Only groups that contain
 * either team are listed, and those teams' rows are highlighted. Loading runs in two steps on
 * first visibility or on pull-to-refresh: while no season is chosen, initNet requests league
 * details, takes the first entry of seasonList and then requests the grouped standings for that
 * season. Once a season is chosen, later refreshes go straight to the standings. The content
 * starts invisible and fades in when a standings request finishes, the league header opens the
 * league screen, and zongBang shows the current round.
 */
package com.app.alescore.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.BaseActivity;
import com.app.alescore.BasketballLeagueInfoActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.SafeTextView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.supascore.app.R;

import java.io.IOException;
import java.util.List;

import unnamed.CardViewUtils;
import unnamed.ErrorLogger;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import unnamed.ResourceIds;
import com.zhy.http.okhttp.callback.Callback;
import unnamed.ResponseParser;
import com.alibaba.fastjson.util.TypeUtils;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Call;

public final class FragmentBasketballMatchIntegral extends LazyFragment {
    /**
     * Shared factory; newInstance delegates to it so the argument keys match what onCreate reads.
     */
    public static final FragmentBasketballMatchIntegralFactory Companion = new FragmentBasketballMatchIntegralFactory();
    /**
     * Created in onViewCreated. The network callbacks use it without a null check, so requests are
     * expected to start only after the view setup has run.
     */
    private MyAdapter adapter;
    /**
     * Team ids of the match; standings groups are filtered by them and matching rows are
     * highlighted.
     */
    private Long awayId;
    private Long homeId;
    /**
     * League id, sent as leagueId in both requests. When it is null, initNet only stops the
     * refresh.
     */
    private Long id;
    /**
     * League details from the first request; they feed the header click and hold seasonList.
     */
    private JSONObject info;
    /**
     * Season whose standings are requested. It stays null until league details yield a non-empty
     * seasonList, and it decides whether initNet fetches details first.
     */
    private JSONObject selectSaiJi;

    public static final FragmentBasketballMatchIntegral newInstance(long id, long homeId, long awayId) {
        return Companion.create(id, homeId, awayId);
    }

    /**
     * Chooses the first request. Without a league id there is nothing to load; without a season,
     * the details request runs and chains into the standings; otherwise the standings load
     * directly.
     */
    private final void initNet() {
        if (this.id == null) {
            AppUiUtils.stopRefresh((SwipeRefreshLayout) getView().findViewById(ResourceIds.refreshLayout));
            return;
        }
        if (this.selectSaiJi == null) {
            getInfoNet();
        } else {
            startListNet();
        }
    }

    /**
     * Opens the league screen only once both the id and the league details are known, passing
     * their logo and name. A tap before the details arrive does nothing.
     */
    private static final void openLeagueInfo(FragmentBasketballMatchIntegral this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Long id = this$0.id;
        if (id != null && this$0.info != null) {
            BaseActivity baseActivity = this$0.activity;
            long longId = id.longValue();
            JSONObject leagueInfo = this$0.info;
            String logo = leagueInfo != null ? leagueInfo.getString("logo") : null;
            JSONObject leagueInfo2 = this$0.info;
            BasketballLeagueInfoActivity.startActivity(baseActivity, longId, logo, leagueInfo2 != null ? leagueInfo2.getString("name") : null, 0);
        }
    }

    /**
     * Pull-to-refresh handler. Because it goes through initNet, it keeps reusing the already
     * chosen season.
     */
    private static final void retryInit(FragmentBasketballMatchIntegral this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.initNet();
    }

    /**
     * Restores the selected look of zongBang and its tag "0", the same state onViewCreated sets,
     * then reloads.
     */
    private static final void resetZongBangTab(FragmentBasketballMatchIntegral this$0, View tv) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ((SafeTextView) this$0.getView().findViewById(ResourceIds.zongBang)).setTextColor(-1);
        ((SafeTextView) this$0.getView().findViewById(ResourceIds.zongBang)).setBackgroundResource(R.drawable.selector_data_shai_xuan_on);
        ((SafeTextView) this$0.getView().findViewById(ResourceIds.zongBang)).setTag("0");
        this$0.initNet();
    }

    /**
     * Fades the content in over 200 ms. The alpha check makes this happen only while the content
     * is still hidden, so later reloads do not animate again.
     */
    private final void showFirst() {
        LinearLayout contentLayout = (LinearLayout) getView().findViewById(ResourceIds.contentLayout);
        if (contentLayout != null && contentLayout.getAlpha() < 1.0f) {
            AppUiUtils.animateAlpha(contentLayout, 1.0f, 200L, null);
        }
    }

    /**
     * Hides the league title label (8 is View.GONE) and then requests standings, passing null as
     * showLabel.
     */
    private final void startListNet() {
        FrameLayout leagueTitleLabel = (FrameLayout) getView().findViewById(ResourceIds.leagueTitleLabel);
        if (leagueTitleLabel != null) {
            leagueTitleLabel.setVisibility(8);
        }
        getListNet(null);
    }

    private final void getInfoNet() {
        BaseActivity activity = this.activity;
        Intrinsics.checkNotNullExpressionValue(activity, "activity");
        // Common request fields come from createCommonForNet with the action name. leagueId is
        // added as a string, or as null when id is null.
        JSONObject requestParams = MainActivity.Companion.createCommonForNet(activity, "getBkLeagueDetailMessage");
        Long l = this.id;

        requestParams.put("leagueId", l != null ? l.toString() : null);
        PostStringRequest httpRequest = new PostStringRequest("https://api.matchdata.example/league/data", null, null, null, requestParams.toJSONString(), null, 0);
        new HttpClient(httpRequest).enqueue(new Callback() {
            @Override
            public void onAfter(int index) {
                // Runs after onResponse or onError, so info is already updated here. Returning
                // when the view is gone also skips the standings request.
                if (FragmentBasketballMatchIntegral.this.getView() == null) {
                    return;
                }
                AppUiUtils.stopRefresh((SwipeRefreshLayout) FragmentBasketballMatchIntegral.this.getView().findViewById(ResourceIds.refreshLayout));
                if (FragmentBasketballMatchIntegral.this.info != null) {
                    JSONObject leagueInfo = FragmentBasketballMatchIntegral.this.info;
                    JSONArray seasonList = leagueInfo != null ? leagueInfo.getJSONArray("seasonList") : null;
                    // Picks the first season of seasonList. If info is missing or the list is
                    // empty, selectSaiJi stays null and the standings request is sent with a null
                    // seasonId.
                    if (AppUiUtils.isNotEmpty(seasonList)) {
                        FragmentBasketballMatchIntegral.this.selectSaiJi = seasonList != null ? seasonList.getJSONObject(0) : null;
                    }
                }
                // The standings request is chained even when the details request failed.
                FragmentBasketballMatchIntegral.this.startListNet();
            }

            @Override
            public void onError(Call call, Exception e, int index) {
                ErrorLogger.log(call, "call", e, "e");
                // Switches the empty view on so a failed details request shows the empty layout
                // rather than a blank list.
                FragmentBasketballMatchIntegral.this.adapter.isUseEmpty(true);
                FragmentBasketballMatchIntegral.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(Object jsonParsed, int index) {
                JSONObject jsonObject = (JSONObject) jsonParsed;
                MyAdapter myAdapter = FragmentBasketballMatchIntegral.this.adapter;
                myAdapter.isUseEmpty(true);
                // Clears any earlier rows before the standings arrive.
                myAdapter.setNewData(null);
                if (jsonObject != null) {
                    try {
                        JSONObject jsO = jsonObject.getJSONObject("data").getJSONObject("bkLeagueInfo");
                        // League details are kept only when score is true (a missing flag reads as
                        // false); otherwise info keeps its earlier value and zongBang stays as it
                        // was.
                        if (jsO != null && jsO.getBooleanValue("score")) {
                            // Stored before the view check, so the details are kept even if the
                            // view is already gone.
                            FragmentBasketballMatchIntegral.this.info = jsO;
                            if (FragmentBasketballMatchIntegral.this.getView() == null) {
                                return;
                            }
                            ((SafeTextView) FragmentBasketballMatchIntegral.this.getView().findViewById(ResourceIds.zongBang)).setVisibility(0);
                            // zongBang is made visible (0 is View.VISIBLE) and shows the currRound
                            // text.
                            JSONObject leagueInfo = FragmentBasketballMatchIntegral.this.info;
                            ((SafeTextView) FragmentBasketballMatchIntegral.this.getView()
                                .findViewById(ResourceIds.zongBang)).setText(leagueInfo != null ? leagueInfo.getString("currRound") : null);
                        }
                    } catch (Exception e) {
                        // incomplete league info leaves the header unchanged
                    }
                }
            }

            @Override
            public Object parseNetworkResponse(Response response, int index) throws IOException {
                Intrinsics.checkNotNullParameter(response, "response");
                ResponseBody responseBody = response.body();
                // A missing body gives null, which onResponse ignores.
                return responseBody != null ? ResponseParser.parse(responseBody) : null;
            }
        });
    }

    /**
     * Requests the grouped standings for selectSaiJi and fills the adapter with the groups that
     * contain either team.
     */
    private final void getListNet(final JSONObject showLabel) {
        BaseActivity activity = this.activity;
        Intrinsics.checkNotNullExpressionValue(activity, "activity");
        JSONObject requestParams = MainActivity.Companion.createCommonForNet(activity, "getBkTeamSeasonScoreRanking");
        Long l = this.id;

        requestParams.put("leagueId", l != null ? l.toString() : null);
        JSONObject jsonObject = this.selectSaiJi;
        // seasonId is the selected season's id, or null without a season; getLongValue gives 0
        // when the season has no id.
        requestParams.put("seasonId", jsonObject != null ? Long.valueOf(jsonObject.getLongValue("id")) : null);

        requestParams.put("IsGroup", 1);

        PostStringRequest httpRequest = new PostStringRequest("https://api.matchdata.example/league/data", null, null, null, requestParams.toJSONString(), null, 0);
        new HttpClient(httpRequest).enqueue(new Callback() {
            @Override
            public void onAfter(int index) {
                // This runs whether the request succeeded or failed, so switching the empty view
                // on here covers both a failure and an empty result.
                FragmentBasketballMatchIntegral.this.adapter.isUseEmpty(true);
                FragmentBasketballMatchIntegral.this.adapter.notifyDataSetChanged();
                if (FragmentBasketballMatchIntegral.this.getView() == null) {
                    return;
                }
                AppUiUtils.stopRefresh((SwipeRefreshLayout) FragmentBasketballMatchIntegral.this.getView().findViewById(ResourceIds.refreshLayout));
                // Reveals the content that onViewCreated hid.
                FragmentBasketballMatchIntegral.this.showFirst();
            }

            @Override
            public void onError(Call call, Exception e, int index) {
                // Only logs; onAfter still shows the empty view and stops the refresh.
                ErrorLogger.log(call, "call", e, "e");
            }

            @Override
            public void onResponse(Object jsonParsed, int index) {
                JSONObject result = (JSONObject) jsonParsed;
                if (result != null) {
                    JSONObject data = result.getJSONObject("data");
                    JSONArray listScore;
                    List listTemps;
                    if (data != null && (listScore = data.getJSONArray("listScore")) != null) {
                        // keep only the groups that contain one of the two teams
                        JSONArray listTemp = new JSONArray();
                        int size = listScore.size();
                        // Example: group A holds teams 1 and 2 and group B holds 3 and 4; with
                        // homeId 3 and awayId 9, only B is kept.
                        for (int i1 = 0; i1 < size; i1++) {
                            JSONObject group = listScore.getJSONObject(i1);
                            JSONArray array = group.getJSONArray("list");
                            int size1 = array.size();
                            for (int i2 = 0; i2 < size1; i2++) {
                                long teamId = array.getJSONObject(i2).getLongValue("teamId");
                                Long home = FragmentBasketballMatchIntegral.this.homeId;
                                Long away = FragmentBasketballMatchIntegral.this.awayId;
                                // A null team id never matches.
                                if ((home != null && teamId == home.longValue()) || (away != null && teamId == away.longValue())) {
                                    listTemp.add(group);
                                    // Stops scanning the group once one team is found, so a group
                                    // holding both teams is added only once.
                                    break;
                                }
                            }
                        }
                        listTemps = listTemp.toJavaList(JSONObject.class);
                    } else {
                        // Missing data or listScore clears the list, which leaves the empty view.
                        listTemps = null;
                    }
                    MyAdapter adapter = FragmentBasketballMatchIntegral.this.adapter;
                    adapter.isUseEmpty(true);
                    adapter.setNewData(listTemps);
                    // The footer is added only when at least one group is shown.
                    if (adapter.getData().size() > 0) {
                        View inflate = LayoutInflater.from(adapter.getActivity()).inflate(R.layout.layout_bk_ji_fen_chang_gui_sai_footer, null);
                        adapter.setFooterView(inflate);
                    }
                }
            }

            @Override
            public Object parseNetworkResponse(Response response, int index) throws IOException {
                Intrinsics.checkNotNullParameter(response, "response");
                ResponseBody responseBody = response.body();
                // Parses the body string directly with fastjson; a null body gives null, which
                // onResponse skips.
                return JSON.parseObject(responseBody != null ? responseBody.string() : null);
            }
        });
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        AppUiUtils.startRefresh((SwipeRefreshLayout) getView().findViewById(ResourceIds.refreshLayout), null);
        initNet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.f_bk_match_ji_fen, viewGroup, false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        JSONObject jsonObject = getArgs();
        // The factory stores plain longs, and castToLong turns them into the nullable Long fields.
        this.id = TypeUtils.castToLong(jsonObject.get("id"));
        this.homeId = TypeUtils.castToLong(jsonObject.get("homeId"));
        this.awayId = TypeUtils.castToLong(jsonObject.get("awayId"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ((SwipeRefreshLayout) getView().findViewById(ResourceIds.refreshLayout)).setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        ((SwipeRefreshLayout) getView().findViewById(ResourceIds.refreshLayout)).setOnRefreshListener(() -> retryInit(this));

        MyAdapter adapter = new MyAdapter();
        adapter.bindToRecyclerView((RecyclerView) getView().findViewById(ResourceIds.recyclerView));
        adapter.setEmptyView(R.layout.layout_empty);
        // The empty view stays off until a request finishes, so the list does not look empty while
        // the first load runs.
        adapter.isUseEmpty(false);
        this.adapter = adapter;

        ((RecyclerView) getView().findViewById(ResourceIds.recyclerView)).addItemDecoration(new RecyclerView.ItemDecoration() {
            private final int space;

            {
                // 10 dp is converted to pixels once, when the decoration is created.
                this.space = AppUiUtils.dpToPx(FragmentBasketballMatchIntegral.this.activity, 10.0f);
            }

            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                Intrinsics.checkNotNullParameter(rect, "outRect");
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(recyclerView, "parent");
                Intrinsics.checkNotNullParameter(state, "state");
                // Only the top offset is set, giving a gap above every group card, including the
                // first.
                rect.top = this.space;
            }
        });
        LinearLayout jiFen = (LinearLayout) getView().findViewById(ResourceIds.jiFen);
        if (jiFen != null) {
            // The listener is attached only when the header exists in the layout.
            jiFen.setOnClickListener(v -> openLeagueInfo(this, v));
        }
        ((SafeTextView) getView().findViewById(ResourceIds.zongBang)).setOnClickListener(v -> resetZongBangTab(this, v));
        ((SafeTextView) getView().findViewById(ResourceIds.zhuChang)).setVisibility(8);
        ((SafeTextView) getView().findViewById(ResourceIds.keChang)).setVisibility(8);
        ((SafeTextView) getView().findViewById(ResourceIds.zongBang)).setTextColor(-1);
        ((SafeTextView) getView().findViewById(ResourceIds.zongBang)).setBackgroundResource(R.drawable.selector_data_shai_xuan_on);
        ((SafeTextView) getView().findViewById(ResourceIds.zongBang)).setTag("0");
        ((LinearLayout) getView().findViewById(ResourceIds.contentLayout)).setAlpha(0.0f);
    }

    public static final class FragmentBasketballMatchIntegralFactory {
        public FragmentBasketballMatchIntegralFactory() {
        }

        /**
         * Stores the three ids as longs under id, homeId and awayId, the keys that onCreate reads.
         */
        public final FragmentBasketballMatchIntegral create(long id, long homeId, long awayId) {
            FragmentBasketballMatchIntegral fragment = new FragmentBasketballMatchIntegral();
            Bundle args = new Bundle();
            args.putLong("id", id);
            args.putLong("homeId", homeId);
            args.putLong("awayId", awayId);
            fragment.setArguments(args);
            return fragment;
        }
    }
    /**
     * Group-level adapter: each group row holds its own nested list of team rows.
     */
    public final class MyAdapter extends FragmentBKJiFenChangGuiSai.MyAdapter {

        public MyAdapter() {
            super(FragmentBasketballMatchIntegral.this.activity, null);
        }

        @Override
        public void convertSubList(BaseViewHolder baseViewHolder, JSONObject jsonObject) {
            RecyclerView rV = (RecyclerView) CardViewUtils.getView(baseViewHolder, "helper", jsonObject, "item", R.id.recyclerView);

            ItemAdapter iA = (ItemAdapter) rV.getAdapter();
            if (iA == null) {
                iA = new ItemAdapter();
                iA.bindToRecyclerView(rV);
                iA.setEmptyView(R.layout.layout_empty);
            }
            // A group without a list shows the inner empty layout.
            JSONArray u = jsonObject.getJSONArray("list");

            iA.setNewData(u != null ? u.toJavaList(JSONObject.class) : null);
        }
    }
    public final class ItemAdapter extends FragmentBKJiFenChangGuiSai.ItemAdapter {

        public ItemAdapter() {
            super(FragmentBasketballMatchIntegral.this.activity, null);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(baseViewHolder, "helper");
            Intrinsics.checkNotNullParameter(jsonObject, "item");
            super.convert(baseViewHolder, jsonObject);
            // The normal background is set on every bind, so a recycled row that was highlighted
            // before loses the highlight.
            baseViewHolder.setBackgroundRes(R.id.itemMain, R.drawable.selector_click_bg_fff);
            // highlight the rows of the two teams of this match
            long teamId = jsonObject.getLongValue("teamId");
            Long l = FragmentBasketballMatchIntegral.this.homeId;
            // A row matches when teamId equals homeId or awayId; a missing teamId reads as 0.
            if (l == null || teamId != l.longValue()) {
                long teamId2 = jsonObject.getLongValue("teamId");
                Long l2 = FragmentBasketballMatchIntegral.this.awayId;
                if (l2 == null || teamId2 != l2.longValue()) {
                    return;
                }
            }
            // Matching rows get the fixed colour -1310737 in place of the clickable background.
            baseViewHolder.setBackgroundColor(R.id.itemMain, -1310737);
        }
    }

}

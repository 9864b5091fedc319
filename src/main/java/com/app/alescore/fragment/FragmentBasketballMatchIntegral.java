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
import unnamed.HttpRequest;
import unnamed.HttpResponse;
import unnamed.HttpResponse2;
import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.ResourceIds;
import unnamed.ResponseCallback;
import unnamed.ResponseParser;
import unnamed.TypeConverter;
import unnamed.g91;
import unnamed.sc;

public final class FragmentBasketballMatchIntegral extends LazyFragment {
    public static final FragmentBasketballMatchIntegralFactory Companion = new FragmentBasketballMatchIntegralFactory();
    private MyAdapter adapter;
    private Long awayId;
    private Long homeId;
    private Long id;
    private JsonObject info;
    private JsonObject selectSaiJi;

    public static final FragmentBasketballMatchIntegral newInstance(long id, long homeId, long awayId) {
        return Companion.create(id, homeId, awayId);
    }

    private final void initNet() {
        if (this.id == null) {
            AppUiUtils.finishRefresh((SwipeRefreshLayout) getView().findViewById(ResourceIds.refreshLayout));
            return;
        }
        if (this.selectSaiJi == null) {
            getInfoNet();
        } else {
            startListNet();
        }
    }

    private static final void openLeagueInfo(FragmentBasketballMatchIntegral this$0, View v) {
        g91.k(this$0, "this$0");
        Long id = this$0.id;
        if (id != null && this$0.info != null) {
            BaseActivity baseActivity = this$0.activity;
            long longId = id.longValue();
            JsonObject leagueInfo = this$0.info;
            String logo = leagueInfo != null ? leagueInfo.y("logo") : null;
            JsonObject leagueInfo2 = this$0.info;
            BasketballLeagueInfoActivity.startActivity(baseActivity, longId, logo, leagueInfo2 != null ? leagueInfo2.y("name") : null, 0);
        }
    }

    private static final void retryInit(FragmentBasketballMatchIntegral this$0) {
        g91.k(this$0, "this$0");
        this$0.initNet();
    }

    private static final void resetZongBangTab(FragmentBasketballMatchIntegral this$0, View tv) {
        g91.k(this$0, "this$0");
        ((SafeTextView) this$0.getView().findViewById(ResourceIds.zongBang)).setTextColor(-1);
        ((SafeTextView) this$0.getView().findViewById(ResourceIds.zongBang)).setBackgroundResource(R.drawable.selector_data_shai_xuan_on);
        ((SafeTextView) this$0.getView().findViewById(ResourceIds.zongBang)).setTag("0");
        this$0.initNet();
    }

    private final void showFirst() {
        LinearLayout contentLayout = (LinearLayout) getView().findViewById(ResourceIds.contentLayout);
        if (contentLayout != null && contentLayout.getAlpha() < 1.0f) {
            AppUiUtils.animateAlpha(contentLayout, 1.0f, 200L, null);
        }
    }

    private final void startListNet() {
        FrameLayout leagueTitleLabel = (FrameLayout) getView().findViewById(ResourceIds.leagueTitleLabel);
        if (leagueTitleLabel != null) {
            leagueTitleLabel.setVisibility(8);
        }
        getListNet(null);
    }

    private final void getInfoNet() {
        BaseActivity activity = this.activity;
        g91.j(activity, "activity");
        JsonObject requestParams = MainActivity.Companion.createCommonParams(activity, "getBkLeagueDetailMessage");
        Long l = this.id;

        requestParams.put("leagueId", l != null ? l.toString() : null);
        HttpRequest httpRequest = new HttpRequest("https://api.matchdata.example/league/data", null, null, null, requestParams.d(), null, 0);
        new HttpClient(httpRequest).d(new ResponseCallback() {
            @Override
            public void a(int index) {
                AppUiUtils.finishRefresh((SwipeRefreshLayout) FragmentBasketballMatchIntegral.this.getView().findViewById(ResourceIds.refreshLayout));
                if (FragmentBasketballMatchIntegral.this.info != null) {
                    JsonObject leagueInfo = FragmentBasketballMatchIntegral.this.info;
                    JsonArray seasonList = leagueInfo != null ? leagueInfo.u("seasonList") : null;
                    if (AppUiUtils.isNotEmpty(seasonList)) {
                        FragmentBasketballMatchIntegral.this.selectSaiJi = seasonList != null ? seasonList.o(0) : null;
                    }
                }
                FragmentBasketballMatchIntegral.this.startListNet();
            }

            @Override
            public void b(sc call, Exception e, int index) {
                ErrorLogger.log(call, "call", e, "e");
                FragmentBasketballMatchIntegral.this.adapter.isUseEmpty(true);
                FragmentBasketballMatchIntegral.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void c(Object jsonParsed, int index) {
                JsonObject jsonObject = (JsonObject) jsonParsed;
                MyAdapter myAdapter = FragmentBasketballMatchIntegral.this.adapter;
                myAdapter.isUseEmpty(true);
                myAdapter.setNewData(null);
                if (jsonObject != null) {
                    try {
                        JsonObject jsO = jsonObject.v("data").v("bkLeagueInfo");
                        if (jsO != null && jsO.o("score")) {
                            FragmentBasketballMatchIntegral.this.info = jsO;
                            ((SafeTextView) FragmentBasketballMatchIntegral.this.getView().findViewById(ResourceIds.zongBang)).setVisibility(0);
                            JsonObject leagueInfo = FragmentBasketballMatchIntegral.this.info;
                            ((SafeTextView) FragmentBasketballMatchIntegral.this.getView()
                                .findViewById(ResourceIds.zongBang)).setText(leagueInfo != null ? leagueInfo.y("currRound") : null);
                        }
                    } catch (Exception e) {
                        // incomplete league info leaves the header unchanged
                    }
                }
            }

            @Override
            public Object d(HttpResponse response, int index) throws IOException {
                g91.k(response, "response");
                HttpResponse2 responseBody = response.i;
                return responseBody != null ? ResponseParser.parse(responseBody) : null;
            }
        });
    }

    private final void getListNet(final JsonObject showLabel) {
        BaseActivity activity = this.activity;
        g91.j(activity, "activity");
        JsonObject requestParams = MainActivity.Companion.createCommonParams(activity, "getBkTeamSeasonScoreRanking");
        Long l = this.id;

        requestParams.put("leagueId", l != null ? l.toString() : null);
        JsonObject jsonObject = this.selectSaiJi;
        requestParams.put("seasonId", jsonObject != null ? Long.valueOf(jsonObject.w("id")) : null);

        requestParams.put("IsGroup", 1);

        HttpRequest httpRequest = new HttpRequest("https://api.matchdata.example/league/data", null, null, null, requestParams.d(), null, 0);
        new HttpClient(httpRequest).d(new ResponseCallback() {
            @Override
            public void a(int index) {
                FragmentBasketballMatchIntegral.this.adapter.isUseEmpty(true);
                FragmentBasketballMatchIntegral.this.adapter.notifyDataSetChanged();
                AppUiUtils.finishRefresh((SwipeRefreshLayout) FragmentBasketballMatchIntegral.this.getView().findViewById(ResourceIds.refreshLayout));
                FragmentBasketballMatchIntegral.this.showFirst();
            }

            @Override
            public void b(sc call, Exception e, int index) {
                ErrorLogger.log(call, "call", e, "e");
            }

            @Override
            public void c(Object jsonParsed, int index) {
                JsonObject result = (JsonObject) jsonParsed;
                if (result != null) {
                    JsonObject data = result.v("data");
                    JsonArray listScore;
                    List listTemps;
                    if (data != null && (listScore = data.u("listScore")) != null) {
                        // keep only the groups that contain one of the two teams
                        JsonArray listTemp = new JsonArray();
                        int size = listScore.size();
                        for (int i1 = 0; i1 < size; i1++) {
                            JsonObject group = listScore.o(i1);
                            JsonArray array = group.u("list");
                            int size1 = array.size();
                            for (int i2 = 0; i2 < size1; i2++) {
                                long teamId = array.o(i2).w("teamId");
                                Long home = FragmentBasketballMatchIntegral.this.homeId;
                                Long away = FragmentBasketballMatchIntegral.this.awayId;
                                if ((home != null && teamId == home.longValue()) || (away != null && teamId == away.longValue())) {
                                    listTemp.k.add(group);
                                    break;
                                }
                            }
                        }
                        listTemps = listTemp.r(JsonObject.class);
                    } else {
                        listTemps = null;
                    }
                    MyAdapter adapter = FragmentBasketballMatchIntegral.this.adapter;
                    adapter.isUseEmpty(true);
                    adapter.setNewData(listTemps);
                    if (adapter.getData().size() > 0) {
                        View inflate = LayoutInflater.from(adapter.getActivity()).inflate(R.layout.layout_bk_ji_fen_chang_gui_sai_footer, null);
                        adapter.setFooterView(inflate);
                    }
                }
            }

            @Override
            public Object d(HttpResponse response, int index) throws IOException {
                g91.k(response, "response");
                HttpResponse2 responseBody = response.i;
                return JsonParser.g(responseBody != null ? responseBody.g() : null);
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
        g91.k(inflater, "inflater");
        return inflater.inflate(R.layout.f_bk_match_ji_fen, viewGroup, false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        JsonObject jsonObject = getArgs();
        this.id = TypeConverter.r(jsonObject.get("id"));
        this.homeId = TypeConverter.r(jsonObject.get("homeId"));
        this.awayId = TypeConverter.r(jsonObject.get("awayId"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        g91.k(view, "view");
        super.onViewCreated(view, bundle);
        ((SwipeRefreshLayout) getView().findViewById(ResourceIds.refreshLayout)).setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        ((SwipeRefreshLayout) getView().findViewById(ResourceIds.refreshLayout)).setOnRefreshListener(() -> retryInit(this));

        MyAdapter adapter = new MyAdapter();
        adapter.bindToRecyclerView((RecyclerView) getView().findViewById(ResourceIds.recyclerView));
        adapter.setEmptyView(R.layout.layout_empty);
        adapter.isUseEmpty(false);
        this.adapter = adapter;

        ((RecyclerView) getView().findViewById(ResourceIds.recyclerView)).addItemDecoration(new RecyclerView.ItemDecoration() {
            private final int space;

            {
                this.space = AppUiUtils.dpToPx(FragmentBasketballMatchIntegral.this.activity, 10.0f);
            }

            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                g91.k(rect, "outRect");
                g91.k(view, "view");
                g91.k(recyclerView, "parent");
                g91.k(state, "state");
                rect.top = this.space;
            }
        });
        LinearLayout jiFen = (LinearLayout) getView().findViewById(ResourceIds.jiFen);
        if (jiFen != null) {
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
    public final class MyAdapter extends FragmentBKJiFenChangGuiSai.MyAdapter {

        public MyAdapter() {
            super(FragmentBasketballMatchIntegral.this.activity, null, 2, null);
        }

        @Override
        public void convertSubList(BaseViewHolder baseViewHolder, JsonObject jsonObject) {
            RecyclerView rV = (RecyclerView) CardViewUtils.getView(baseViewHolder, "helper", jsonObject, "item", R.id.recyclerView);

            ItemAdapter iA = (ItemAdapter) rV.getAdapter();
            if (iA == null) {
                iA = new ItemAdapter();
                iA.bindToRecyclerView(rV);
                iA.setEmptyView(R.layout.layout_empty);
            }
            JsonArray u = jsonObject.u("list");

            iA.setNewData(u != null ? u.r(JsonObject.class) : null);
        }
    }
    public final class ItemAdapter extends FragmentBKJiFenChangGuiSai.ItemAdapter {

        public ItemAdapter() {
            super(FragmentBasketballMatchIntegral.this.activity, null, 2, null);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, JsonObject jsonObject) {
            g91.k(baseViewHolder, "helper");
            g91.k(jsonObject, "item");
            super.convert(baseViewHolder, jsonObject);
            baseViewHolder.setBackgroundRes(R.id.itemMain, R.drawable.selector_click_bg_fff);
            // highlight the rows of the two teams of this match
            long teamId = jsonObject.w("teamId");
            Long l = FragmentBasketballMatchIntegral.this.homeId;
            if (l == null || teamId != l.longValue()) {
                long teamId2 = jsonObject.w("teamId");
                Long l2 = FragmentBasketballMatchIntegral.this.awayId;
                if (l2 == null || teamId2 != l2.longValue()) {
                    return;
                }
            }
            baseViewHolder.setBackgroundColor(R.id.itemMain, -1310737);
        }
    }

}

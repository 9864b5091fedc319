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
import unnamed.Call;
import unnamed.GlideHelper;
import unnamed.GlideLoader;
import unnamed.HttpRequest;
import unnamed.HttpResponse;
import unnamed.JsonArray;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.RequestExecutor;
import unnamed.RequestOptions;
import unnamed.ResponseCallback;
import unnamed.ToastHelper;

public class FragmentFootballLianSaiQiuYuan extends LazyFragment {

    private JsonObject info;
    private JsonObject selectSaiJi;

    private FragmentFootballLianSaiQiuDui.LeftAdapter leftAdapter;
    private JsonObject selected;

    private SwipeRefreshLayout refreshLayout;

    private RightAdapter rightAdapter;

    public class RightAdapter extends FragmentFootballLianSaiQiuDui.RightAdapter {

        public RightAdapter(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void convert(BaseViewHolder holder, JsonObject map) {
            super.convert(holder, map);

            holder.setText(R.id.tv02, map.getString("playerName"));
        }

        @Override
        public void convertLogo(@NonNull BaseViewHolder holder, @NonNull JsonObject map) {
            ImageView logo1 = (ImageView) holder.getView(R.id.logo);

            com.bumptech.glide.e playerRequest = (com.bumptech.glide.e) GlideLoader.load(map, "playerLogo",
                    com.bumptech.glide.a.g(FragmentFootballLianSaiQiuYuan.this), R.mipmap.no_login_user_logo);
            RequestOptions playerOptions = new RequestOptions();
            playerOptions.c = MyApp.lruCache;
            ImageView logo2 = (ImageView) GlideHelper.loadLogo(playerRequest, playerOptions, logo1, holder, R.id.logo2);
            logo2.setVisibility(View.VISIBLE);

            com.bumptech.glide.e teamRequest = (com.bumptech.glide.e) GlideLoader.load(map, "teamLogo",
                    com.bumptech.glide.a.g(FragmentFootballLianSaiQiuYuan.this), R.mipmap.fb_team_default);
            com.bumptech.glide.f teamOptions = new RequestOptions();
            teamOptions.c = MyApp.lruCache;
            teamRequest.C(teamOptions);
            teamRequest.A(logo2);
        }

        @Override
        public void onItemClick(JsonObject item) {
            FootballPlayerInfoActivity.startActivity(FragmentFootballLianSaiQiuYuan.this.activity, item.getLong("playerId"), item.getString("playerLogo"), item.getString("playerName"), item.getString("teamLogo"), item.getString("teamName"), 0);
        }
    }

    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra("id", 0);
            JsonObject tempSaiJi = JsonParser.parseObject(intent.getStringExtra("saiJi"));
            if (info != null) {
                if (info.getLong("id") == id) {
                    selectSaiJi = tempSaiJi;
                    if (getUserVisibleHint()) {
                        onFirstUserVisible();
                    } else {
                        needRefresh = true;
                    }
                }
            }
        }
    };

    public static FragmentFootballLianSaiQiuYuan newInstance(JsonObject item, JsonObject saiJi) {
        FragmentFootballLianSaiQiuYuan fragment = new FragmentFootballLianSaiQiuYuan();
        Bundle args = new Bundle();
        {
            JsonObject formMap = new JsonObject();
            formMap.put("id", item.getLong("id"));

            args.putString("info", formMap.toJsonString());
        }
        args.putString("saiJi", saiJi.toJsonString());
        fragment.setArguments(args);
        return fragment;
    }

    private static final int FIRST_PAGE = 1;
    private int currentPage = FIRST_PAGE;

    private void initNet(final int page, boolean showRefresh) {
        if (info == null || selectSaiJi == null) {
            AppUiUtils.stopRefresh(refreshLayout);
            return;
        }

        if (page == FIRST_PAGE) {
            if (showRefresh) {
                AppUiUtils.startRefresh(refreshLayout, null);
            }
        }

        JsonObject request = MainActivity.createCommonForNet(activity, "getPlayerSeasonStangding");
        request.put("leagueId", info.getString("id"));
        request.put("seasonId", selectSaiJi.getLong("id"));
        request.put("statsType", selected.getInt("code"));

        final String statsType = AppConstants.normalizeStatsType(request.getString("statsType"));
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("statsType", statsType);
        HttpRequest httpRequest = new HttpRequest("https://api.sportsapp.example/league/data", null, null, headers, request.toJsonString(), null, 0);
        new RequestExecutor(httpRequest).enqueue(new ResponseCallback() {
            @Override
            public Object parseResponse(HttpResponse response, int tag) throws Exception {
                JsonObject map = JsonParser.parseObject(response.body.string());
                map.put("statsType", response.params.getValue("statsType"));
                return map;
            }

            @Override
            public void onSuccess(Object result, int tag) {
                JsonObject responseJson = (JsonObject) result;
                String s = responseJson.getString("statsType");
                if (AppUiUtils.isNonEmptyString(s) && !s.equals(selected.getString("code"))) {
                    ToastHelper.showToast("类别已过期，丢弃数据！！！！");
                    return;
                }
                rightAdapter.isUseEmpty(true);

                if ("1".equals(responseJson.getString("code"))) {

                    List<JsonObject> mapList = null;

                    JsonObject data = responseJson.getJsonObject("data");
                    if (data != null) {
                        JsonArray arr = data.getJsonArray("listPlayer");
                        if (arr != null) {
                            mapList = arr.toList(JsonObject.class);
                        }
                    }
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
                    if (page > FIRST_PAGE) {
                        rightAdapter.loadMoreFail();
                    } else {
                        rightAdapter.setNewData(null);
                    }
                }
            }

            @Override
            public void onAfter(int tag) {
                AppUiUtils.stopRefresh(refreshLayout);
            }

            @Override
            public void onError(Call call, Exception e, int tag) {
                e.printStackTrace();
                rightAdapter.isUseEmpty(true);
                if (page > FIRST_PAGE) {
                    rightAdapter.loadMoreFail();
                }
            }
        });
    }

    private static JsonObject menuItem(String name, int code) {
        JsonObject item = new JsonObject();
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
                    selected = (JsonObject) v.getTag();
                    leftAdapter.setSelected(selected);
                    leftAdapter.notifyDataSetChanged();
                    initNet(FIRST_PAGE, true);
                }
            });
            leftAdapter.bindToRecyclerView(leftRecycler);

            List<JsonObject> menu = new ArrayList<>();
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

            selected = menu.get(0);
            leftAdapter.setSelected(selected);
            leftAdapter.setNewData(menu);
        }

        {//右侧
            RecyclerView rightRecycler = (RecyclerView) findViewById(R.id.rightRecycler);
            rightAdapter = new RightAdapter(activity);
            rightAdapter.bindToRecyclerView(rightRecycler);
            rightAdapter.setEmptyView(R.layout.layout_empty);
            rightAdapter.isUseEmpty(false);

            //加载更多
            rightAdapter.setLoadMoreView(new MyLoadMoreView());
            rightAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    rightAdapter.loadMoreEnd();
                }
            }, rightRecycler);
        }

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("ACTION_ON_SAI_JI_SELECTED");
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, localIntentFilter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        info = JsonParser.parseObject(getArgs().getString("info"));
        selectSaiJi = JsonParser.parseObject(getArgs().getString("saiJi"));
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
        initNet(FIRST_PAGE, true);
    }

    private boolean needRefresh = false;

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (needRefresh) {
            needRefresh = false;

            onFirstUserVisible();
        }
    }
}

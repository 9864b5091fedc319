/*
 * Builds a basketball match statistics screen with three parts: team comparison bars, rows of the
 * top player in each category, and a box score for whichever team is selected. Match info comes in
 * as a JSON string in the arguments, and a local broadcast for the same match replaces it. One
 * POST request fills the shared data object, which then feeds the bars, the top-player adapter and
 * the box-score lists. The box score is two lists kept in step: LeftAdapter rows (header, players,
 * totals) and RightAdapter rows, where each row is one stat column whose entries line up with the
 * left rows. playerCount holds back broadcast-driven refetches until two broadcasts have arrived
 * since the last fetch.
 */
package com.app.alescore.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.BaseActivity;
import com.app.alescore.BasketballPlayerInfoActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.app.MyApp;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.YCLineProgress;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.supascore.app.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import unnamed.GlideLoader;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import unnamed.CoroutineUtils;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import okhttp3.Call;
import com.zhy.http.okhttp.callback.Callback;

/**
 * Keeps the match info and the last fetched response as fields shared by the network callback, the
 * team toggle and the adapters. View fields are assigned in onViewCreated, so the methods that use
 * them need the view to exist.
 */
public class FragmentBasketballStat extends LazyFragment {
    private RecyclerView qiuYuanRecycler;
    private RecyclerView rightRecycler;
    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    private QiuYuanAdapter qiuYuanAdapter;
    private SwipeRefreshLayout refreshLayout;
    private View contentLayout;

    /**
     * These are the toggle labels. The tag on homeTeam (0 for home, 1 for away) records which
     * team's players the box score shows, and notifyPlayDataChanged reads it back.
     */
    private TextView homeTeam;
    private TextView awayTeam;

    /**
     * Home and away bar pairs for points, rebounds, assists, steals, blocks and turnovers. All of
     * them are filled by initStandingProgress.
     */
    private YCLineProgress homedefen;//得分
    private YCLineProgress awaydefen;
    private YCLineProgress homelanban;//篮板
    private YCLineProgress awaylanban;
    private YCLineProgress homezhugong;//助攻
    private YCLineProgress awayzhugong;
    private YCLineProgress homeqiangduan;//抢断
    private YCLineProgress awayqiangduan;
    private YCLineProgress homegaimao;//盖帽
    private YCLineProgress awaygaimao;
    private YCLineProgress homeshiwu;//失误
    private YCLineProgress awayshiwu;

    /**
     * Match header fields such as matchId, names and logos. A matching broadcast replaces the
     * whole object, so it can hold more keys than the six newInstance copies.
     */
    private JSONObject info;
    /**
     * The "data" object from the last successful response. It stays null until then, and while it
     * is null initPlayer fetches instead of rebuilding from the cache.
     */
    private JSONObject data;

    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String matchInfo = intent.getStringExtra("matchInfo");
            JSONObject tInfo = JSON.parseObject(matchInfo);

            // Objects.equals compares the boxed Long ids by value. A broadcast for another match,
            // text that does not parse to an object, or a fragment without info all fall through
            // to the log branch.
            if (info != null && tInfo != null && Objects.equals(info.getLong("matchId"), tInfo.getLong("matchId"))) {
                // The broadcast object is adopted first and then tryRefresh asks for a refetch.
                // tryRefresh may still skip the fetch, depending on playerCount and the fragment's
                // state.
                info = tInfo;
                notifyInfoChanged();
                tryRefresh();
            } else {
                CoroutineUtils.d("matchId不一致，跳过！！！");
            }
        }
    };

    /**
     * Counts refresh attempts since the last fetch. It starts at 2 so a broadcast refresh that
     * arrives before any fetch is not held back.
     */
    private long playerCount = 2;

    //===================================================NET=======================

    private void initPlayerNet(boolean isRefresh) {
        // The count is reset before sending. After a fetch, tryRefresh must run twice before
        // initNet(true) calls here again: 0 becomes 1 and is skipped, then 1 becomes 2 and
        // fetches.
        playerCount = 0;

        // The body is the common fields that createCommonForNet builds for this action name, plus
        // this match's id, sent as a JSON string.
        JSONObject commonJson = MainActivity.createCommonForNet(activity, "getBkMatchStanding");
        commonJson.getInnerMap().put("matchId", info.getLong("matchId"));

        PostStringRequest request = new PostStringRequest("https://api.scoredata.example/league/data", null, null, null,
                commonJson.toJSONString(), null, 0);

        new HttpClient(request).enqueue(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int code) throws Exception {
                // Parses the whole response body into a JSONObject. The cast in onResponse depends
                // on this return type.
                return JSON.parseObject(response.body().string());
            }

            @Override
            public void onError(Call call, Exception e, int code) {
                e.printStackTrace();
            }

            @Override
            public void onAfter(int code) {
                // The spinner is stopped and the content faded in here, alongside the error path,
                // so a failed request leaves whatever was shown before but still reveals the
                // screen.
                AppUiUtils.stopRefresh(refreshLayout);
                showFirst();
            }

            @Override
            public void onResponse(Object result, int code) {
                JSONObject response = (JSONObject) result;
                if (response == null) {
                    return;
                }
                // Stored on the fragment so later team switches can reuse it through initPlayer
                // without a new request.
                data = response.getJSONObject("data");

                if (data == null) {
                    return;
                }

                // A failure in the team blocks is caught here, so the top-player list and the box
                // score below still update.
                try {
                    JSONObject left = data.getJSONObject("homeTeamStVo");
                    JSONObject right = data.getJSONObject("awayTeamStVo");
                    notifyStandingDataChanged(left, right);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                List<JSONObject> qiuyuanList = new ArrayList<>();

                // Only categories 1, 2 and 5 are kept; QiuYuanAdapter labels them scored, rebound
                // and block. A valueName that is missing or not numeric makes parseInt throw,
                // stays 0, and the row is dropped.
                JSONArray topList = data.getJSONArray("topList");

                if (topList != null) {
                    for (int i = 0; i < topList.size(); i++) {
                        JSONObject top = topList.getJSONObject(i);
                        int valName = 0;
                        try {
                            valName = Integer.parseInt(top.getString("valueName"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        if (valName == 1 || valName == 2 || valName == 5) {
                            qiuyuanList.add(top);
                        }
                    }

                    // The order comes from ValueNameComparator and is applied only when topList
                    // exists.
                    Collections.sort(qiuyuanList, new ValueNameComparator());
                }

                // When there is no usable row, three placeholder rows holding only a valueName
                // keep the section laid out. QiuYuanAdapter draws their missing names as "-" and
                // their missing values as a grey "0".
                if (qiuyuanList.size() <= 0) {//没有球员数据
                    qiuyuanList = new ArrayList<>();
                    JSONObject item = new JSONObject();
                    item.getInnerMap().put("valueName", "1");
                    qiuyuanList.add(item);

                    item = new JSONObject();
                    item.getInnerMap().put("valueName", "2");
                    qiuyuanList.add(item);

                    item = new JSONObject();
                    item.getInnerMap().put("valueName", "5");
                    qiuyuanList.add(item);
                }

                qiuYuanAdapter.setNewData(qiuyuanList);

                // Rebuilds the box score for the currently selected team from the fresh data.
                notifyPlayDataChanged();
            }
        });
    }

    //===================================================DATA=======================

    public static FragmentBasketballStat newInstance(JSONObject info) {
        // Copies only the six header keys into the arguments as a JSON string. When info is null,
        // the bundle gets no "info" entry at all.
        FragmentBasketballStat fragment = new FragmentBasketballStat();
        Bundle bundle = new Bundle();

        if (info != null) {
            JSONObject tmp = new JSONObject();
            tmp.getInnerMap().put("matchId", info.getLong("matchId"));
            tmp.getInnerMap().put("status", info.getInteger("status"));
            tmp.getInnerMap().put("homeName", info.getString("homeName"));
            tmp.getInnerMap().put("homeLogo", info.getString("homeLogo"));
            tmp.getInnerMap().put("awayName", info.getString("awayName"));
            tmp.getInnerMap().put("awayLogo", info.getString("awayLogo"));

            bundle.putString("info", tmp.toJSONString());
        }

        fragment.setArguments(bundle);

        return fragment;
    }

    //===================================================FUNC=======================

    private void notifyPlayDataChanged() {
        // Builds the box score for the team picked by homeTeam's tag. leftList gets a header, one
        // entry per player and a footer. Each rightList entry is one stat column: its label, one
        // value per player, then the team total. Every column therefore has fp.size() + 2 entries
        // and lines up row for row with leftList. Both data and the tag must already be set.
        List<JSONObject> leftList = new ArrayList<>();
        List<JSONArray> rightList = new ArrayList<>();

        // Tag 0 picks the home player array; any other value picks the away one.
        JSONArray fp = (Integer) homeTeam.getTag() == 0 ? data.getJSONArray("homeFirstPlayerStVos") : data.getJSONArray("awayFirstPlayerStVos");

        if (AppUiUtils.isCollectionNotEmpty(fp)) {
            // A missing or empty player array shows the empty view and leaves both lists empty.
            AppUiUtils.setVisible(this, R.id.emptyView, false);

            JSONObject header = new JSONObject();
            // LeftAdapter's delegate gives every row the same view type, so LeftAdapter.convert
            // tells header, player and footer apart by this "type" key.
            header.getInnerMap().put("type", LeftAdapter.TYPE_HEADER);

            leftList.add(header);

            // Each column array starts with its label, which RightItemAdapter draws in grey at
            // position 0.
            JSONArray start = new JSONArray();
            start.add("Start");
            JSONArray min = new JSONArray();
            min.add("MIN");
            JSONArray pts = new JSONArray();
            pts.add("PTS");
            JSONArray fgma = new JSONArray();
            fgma.add("FGM-A");
            JSONArray three = new JSONArray();
            three.add("3PM-A");
            JSONArray ftma = new JSONArray();
            ftma.add("FTM-A");
            JSONArray off = new JSONArray();
            off.add("OFF");
            JSONArray def = new JSONArray();
            def.add("DEF");
            JSONArray tot = new JSONArray();
            tot.add("TOT");
            JSONArray ast = new JSONArray();
            ast.add("AST");
            JSONArray st = new JSONArray();
            st.add("ST");
            JSONArray bs = new JSONArray();
            bs.add("BS");
            JSONArray to = new JSONArray();
            to.add("TO");
            JSONArray pf = new JSONArray();
            pf.add("PF");

            // Running team totals. Each one is appended as the last entry of its column.
            int tShoot = 0,
                    tShootHit = 0,
                    tThree = 0,
                    tThreeHit = 0,
                    tScore = 0,
                    tPunishBall = 0,
                    tPunishBallHit = 0,
                    tAttack = 0,
                    tDefend = 0,
                    tTot = 0,
                    tHelp = 0,
                    tRob = 0,
                    tCover = 0,
                    tNo = 0,
                    tF = 0;

            for (int i = 0; i < fp.size(); i++) {
                JSONObject player = fp.getJSONObject(i);
                // The type key is written into the player object inside data itself, so a later
                // rebuild for the same team just writes the same key again.
                player.getInnerMap().put("type", LeftAdapter.TYPE_ITEM);

                leftList.add(player);

                // The Start cell shows the "yes" string when firstJoin is 0. RightItemAdapter
                // colours exactly that string blue, matching LeftAdapter's bold blue starter
                // names.
                start.add(getStringSafe(player.getInteger("firstJoin") == 0 ? R.string.yes : R.string.no));

                min.add(player.getString("playTime"));

                // Each stat from getInteger is unboxed into an int, so every player object is
                // expected to carry all of these keys.
                int pt = player.getInteger("score");
                pts.add("" + pt);//赋值
                tScore += pt;//加总


                // Cells use made-then-attempted order: shootHit 4 and shoot 10 give "4-10". The
                // team totals use the same order.
                int shoot = player.getInteger("shoot");
                int shootHit = player.getInteger("shootHit");
                fgma.add(shootHit + "-" + shoot);//赋值
                tShoot += shoot;//加总
                tShootHit += shootHit;//加总

                int three_ = player.getInteger("three");//姑且三分
                int threeHit = player.getInteger("threeHit");
                three.add(threeHit + "-" + three_);
                tThree += three_;//加总
                tThreeHit += threeHit;//加总


                int punishBall = player.getInteger("punishBall");
                int punishBallHit = player.getInteger("punishBallHit");
                ftma.add(punishBallHit + "-" + punishBall);//赋值
                tPunishBall += punishBall;//加总
                tPunishBallHit += punishBallHit;//加总

                int attack = player.getInteger("attack");
                off.add("" + attack);//赋值
                tAttack += attack;//加总

                int defend = player.getInteger("defend");
                def.add("" + defend);//赋值
                tDefend += defend;//加总

                // TOT is offensive plus defensive rebounds, so attack 3 and defend 5 give "8". The
                // team TOT sums these per-player values.
                int tt = attack + defend;
                tot.add("" + tt);//赋值
                tTot += tt;//加总

                int helpAttack = player.getInteger("helpAttack");
                ast.add("" + helpAttack);//赋值
                tHelp += helpAttack;//加总

                int rob = player.getInteger("rob");
                st.add("" + rob);//赋值
                tRob += rob;//加总

                int cover = player.getInteger("cover");
                bs.add("" + cover);//赋值
                tCover += cover;//加总

                int misplay = player.getInteger("misplay");
                to.add("" + misplay);//赋值
                tNo += misplay;//加总

                int foul = player.getInteger("foul");
                pf.add("" + foul);//赋值
                tF += foul;//加总
            }

            // Start and MIN get an empty total cell so these columns stay as long as the others
            // and stay aligned with the footer row.
            start.add("");
            min.add("");
            pts.add("" + tScore);
            fgma.add(tShootHit + "-" + tShoot);
            three.add(tThreeHit + "-" + tThree);
            ftma.add(tPunishBallHit + "-" + tPunishBall);
            off.add("" + tAttack);
            def.add("" + tDefend);
            tot.add("" + tTot);
            ast.add("" + tHelp);
            st.add("" + tRob);
            bs.add("" + tCover);
            to.add("" + tNo);
            pf.add("" + tF);

            // The order these columns are added in is the left-to-right order of the box score.
            rightList.add(start);
            rightList.add(min);
            rightList.add(pts);
            rightList.add(fgma);
            rightList.add(three);
            rightList.add(ftma);
            rightList.add(off);
            rightList.add(def);
            rightList.add(tot);
            rightList.add(ast);
            rightList.add(st);
            rightList.add(bs);
            rightList.add(to);
            rightList.add(pf);

            // The footer row pairs with the totals entry at the end of each column.
            JSONObject footer = new JSONObject();
            footer.getInnerMap().put("type", LeftAdapter.TYPE_FOOTER);
            leftList.add(footer);
        } else {
            AppUiUtils.setVisible(this, R.id.emptyView, true);
        }

        // Both adapters get their new lists in the same call sequence, so the left and right sides
        // always describe the same rows.
        leftAdapter.setNewData(leftList);
        rightAdapter.setNewData(rightList);
    }

    //===================================================UI=======================

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // Pull-to-refresh passes isRefresh false, which initNet lets through no matter what
        // playerCount is.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initNet(false);
            }
        });

        contentLayout = findViewById(R.id.contentLayout);
        // The content starts invisible; showFirst fades it in once the first request has finished.
        contentLayout.setAlpha(0);

        qiuYuanRecycler = findViewById(R.id.qiuYuanRecycler);
        qiuYuanAdapter = new QiuYuanAdapter();
        qiuYuanAdapter.bindToRecyclerView(qiuYuanRecycler);

        homedefen = findViewById(R.id.homeScoreProgress);
        // Sets a light grey track behind every comparison bar.
        homedefen.setBgColor(0xFFEEEEEE);
        awaydefen = findViewById(R.id.awayScoreProgress);
        awaydefen.setBgColor(0xFFEEEEEE);
        homelanban = findViewById(R.id.homeBackboardProgress);
        homelanban.setBgColor(0xFFEEEEEE);
        awaylanban = findViewById(R.id.awayBackBoardProgress);
        awaylanban.setBgColor(0xFFEEEEEE);
        homezhugong = findViewById(R.id.homeAssistProgress);
        homezhugong.setBgColor(0xFFEEEEEE);
        awayzhugong = findViewById(R.id.awayAssistProgress);
        awayzhugong.setBgColor(0xFFEEEEEE);
        homeqiangduan = findViewById(R.id.homeSnatchProgress);
        homeqiangduan.setBgColor(0xFFEEEEEE);
        awayqiangduan = findViewById(R.id.awaySnatchProgress);
        awayqiangduan.setBgColor(0xFFEEEEEE);
        homegaimao = findViewById(R.id.homeBlockAShotProgress);
        homegaimao.setBgColor(0xFFEEEEEE);
        awaygaimao = findViewById(R.id.awayBlockAShotProgress);
        awaygaimao.setBgColor(0xFFEEEEEE);
        homeshiwu = findViewById(R.id.homeFaultProgress);
        homeshiwu.setBgColor(0xFFEEEEEE);
        awayshiwu = findViewById(R.id.awayFaultProgress);
        awayshiwu.setBgColor(0xFFEEEEEE);

        homeTeam = findViewById(R.id.homeTeam);
        homeTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Styles the home label as selected, records tag 0, then rebuilds the box score
                // from cached data or fetches it if there is none.
                homeTeam.setBackgroundResource(R.drawable.selector_c_2_color_main_blue);
                homeTeam.setTextColor(Color.WHITE);
                homeTeam.getPaint().setFakeBoldText(true);

                awayTeam.getPaint().setFakeBoldText(false);
                awayTeam.setBackgroundResource(0);
                awayTeam.setTextColor(getResources().getColor(R.color.colorMainBlue));

                // This must be set before initPlayer, because notifyPlayDataChanged reads the tag
                // to choose the team.
                homeTeam.setTag(0);

                initPlayer();
            }
        });
        awayTeam = findViewById(R.id.awayTeam);
        awayTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeTeam.setBackgroundResource(0);
                homeTeam.setTextColor(getResources().getColor(R.color.colorMainBlue));
                homeTeam.getPaint().setFakeBoldText(false);

                awayTeam.getPaint().setFakeBoldText(true);
                awayTeam.setBackgroundResource(R.drawable.selector_c_2_color_main_blue);
                awayTeam.setTextColor(Color.WHITE);

                // The tag always lives on homeTeam, even when the away label is the selected one.
                homeTeam.setTag(1);

                initPlayer();
            }
        });

        // The home team starts selected. The tag is set here because notifyPlayDataChanged casts
        // it to Integer, which would fail if no tag had ever been set.
        homeTeam.setBackgroundResource(R.drawable.selector_c_2_color_main_blue);
        homeTeam.setTextColor(Color.WHITE);
        homeTeam.getPaint().setFakeBoldText(true);

        awayTeam.getPaint().setFakeBoldText(false);
        awayTeam.setBackgroundResource(0);
        awayTeam.setTextColor(getResources().getColor(R.color.colorMainBlue));

        homeTeam.setTag(0);

        if (info != null) {
            ImageView homeLogo = findViewById(R.id.homeLogo);
            // Loads the home logo through GlideLoader with R.mipmap.bk_team_default as its default
            // image resource and a transition built from MyApp.lruCache.
            com.bumptech.glide.RequestBuilder homeRequest = (com.bumptech.glide.RequestBuilder) GlideLoader.load(info,
                    "homeLogo",
                    com.bumptech.glide.Glide.with(this),
                    R.mipmap.bk_team_default);
            com.bumptech.glide.TransitionOptions homeTransition = new DrawableTransitionOptions();
            homeTransition.transition(MyApp.lruCache);
            homeRequest.transition(homeTransition);
            homeRequest.into(homeLogo);
            // The team name fills both the header and the toggle label.
            AppUiUtils.setText(this, R.id.homeName, info.getString("homeName"));
            AppUiUtils.setText(this, R.id.homeTeam, info.getString("homeName"));

            ImageView awayLogo = findViewById(R.id.awayLogo);
            com.bumptech.glide.RequestBuilder awayRequest = (com.bumptech.glide.RequestBuilder) GlideLoader.load(info,
                    "awayLogo",
                    com.bumptech.glide.Glide.with(this),
                    R.mipmap.bk_team_default);
            com.bumptech.glide.TransitionOptions awayTransition = new DrawableTransitionOptions();
            awayTransition.transition(MyApp.lruCache);
            awayRequest.transition(awayTransition);
            awayRequest.into(awayLogo);
            AppUiUtils.setText(this, R.id.awayName, info.getString("awayName"));
            AppUiUtils.setText(this, R.id.awayTeam, info.getString("awayName"));
        }

        RecyclerView leftRecycler = findViewById(R.id.leftRecycler);
        leftAdapter = new LeftAdapter(activity);
        leftAdapter.bindToRecyclerView(leftRecycler);

        rightRecycler = findViewById(R.id.rightRecycler);
        rightAdapter = new RightAdapter(activity);
        rightAdapter.bindToRecyclerView(rightRecycler);

        RecyclerView shuYuRecycler = findViewById(R.id.shuYuRecycler);
        // The legend list explaining each abbreviation. convert passes the text before the first
        // colon, plus ":", to highlightText with grey. For example, "PTS: Points" passes "PTS:".
        BaseQuickAdapter<String, BaseViewHolder> shuYuAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text_view) {

            @Override
            public void convert(BaseViewHolder helper, String item) {
                String title = item;

                String[] strings = item.split(":");
                String regex = strings[0] + ":";

                helper.setText(R.id.textView, AppUiUtils.highlightText(title, regex, "#999999"));
            }
        };
        shuYuAdapter.bindToRecyclerView(shuYuRecycler);
        List<String> ls = new ArrayList<>();
        ls.add(getStringSafe(R.string.st_ps));
        ls.add(getStringSafe(R.string.bs_ps));
        ls.add(getStringSafe(R.string.to_ps));
        ls.add(getStringSafe(R.string.pf_ps));
        ls.add(getStringSafe(R.string.min_ps));
        ls.add(getStringSafe(R.string.pts_ps));
        ls.add(getStringSafe(R.string.ast_ps));
        ls.add(getStringSafe(R.string.off_ps));
        ls.add(getStringSafe(R.string.def_ps));
        ls.add(getStringSafe(R.string.tot_ps));
        ls.add(getStringSafe(R.string.start_ps));
        ls.add(getStringSafe(R.string.fgma_ps));
        ls.add(getStringSafe(R.string.pm3a_ps));
        ls.add(getStringSafe(R.string.ftma_ps));
        shuYuAdapter.setNewData(ls);

        // Passing null for both teams draws every bar at zero with grey "0" labels until data
        // arrives.
        notifyInfoChanged();
        notifyStandingDataChanged(null, null);

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ON_NEW_BK_MATCH_INFO");
        // Unregistering first stops a recreated view from registering the same receiver twice.
        // onDestroy does the final unregister.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter);
    }

    /**
     * Gate for every fetch. Without info it stops the spinner and does nothing. A user or
     * first-load call (isRefresh false) always fetches, while a broadcast refresh fetches only
     * once playerCount has reached 2.
     */
    private void initNet(boolean isRefresh) {
        if (info == null) {
            AppUiUtils.stopRefresh(refreshLayout);
            return;
        }

        if (playerCount >= 2 || !isRefresh) {
            initPlayerNet(isRefresh);
        }
    }

    /**
     * Used when the user switches teams. It rebuilds from the cached response when there is one;
     * otherwise it fetches, and onResponse then rebuilds the box score.
     */
    private void initPlayer() {
        if (data == null) {
            initNet(false);
        } else {
            notifyPlayDataChanged();
        }
    }

    /**
     * Sets one home/away bar pair against progressMax and writes both value labels. Bars start at
     * 0xFFD8D8D8 and only a strictly larger side gets winColor, so a tie leaves both bars grey.
     */
    private void initStandingProgress(YCLineProgress homeYCLineProgress,
                                      YCLineProgress awayYCLineProgress,
                                      float home,
                                      float away,
                                      float progressMax,
                                      @IdRes int homeDataId,
                                      @IdRes int awayDataId,
                                      String unitText) {
        if (homeYCLineProgress != null) {
            homeYCLineProgress.setMax(progressMax);
            homeYCLineProgress.setTargetProgress(home);
            homeYCLineProgress.setProgressColor(0xFFD8D8D8);

            if (home > away) {
                homeYCLineProgress.setProgressColor(winColor);
            }
        }

        if (awayYCLineProgress != null) {
            awayYCLineProgress.setMax(progressMax);
            awayYCLineProgress.setTargetProgress(away);
            awayYCLineProgress.setProgressColor(0xFFD8D8D8);

            if (away > home) {
                awayYCLineProgress.setProgressColor(winColor);
            }
        }

        // Values print with at most one decimal place, so 12.0 shows "12" and 12.5 shows "12.5".
        // Zero is written directly as "0" followed by unitText.
        AppUiUtils.setText(this, homeDataId, (home == 0 ? "0" + unitText : new DecimalFormat("0.#").format(home) + unitText));
        AppUiUtils.setText(this, awayDataId, (away == 0 ? "0" + unitText : new DecimalFormat("0.#").format(away) + unitText));

        // When progressMax is 0 (no data, or both sides 0), the text colours stay as the caller
        // left them, which is grey from notifyStandingDataChanged. Otherwise the larger side gets
        // winColor and the other black, and a tie turns both black. The away-wins branch returns
        // early because it has already set both colours.
        if (progressMax > 0) {
            int black = Color.BLACK;
            if (home > away) {
                AppUiUtils.setTextColor(requireView(), homeDataId, winColor);
            } else if (away > home) {
                AppUiUtils.setTextColor(requireView(), homeDataId, black);
                AppUiUtils.setTextColor(requireView(), awayDataId, winColor);
                return;
            } else {
                AppUiUtils.setTextColor(requireView(), homeDataId, black);
            }

            AppUiUtils.setTextColor(requireView(), awayDataId, black);
        }
    }

    //=======================================================================

    private void notifyInfoChanged() {

    }

    /**
     * Skips when there is no view yet, because the bars and text views live in it.
     */
    private void notifyStandingDataChanged(JSONObject home, JSONObject away) {
        if (getView() == null) {
            return;
        }

        // Resets every value label to grey first; initStandingProgress recolours them only when a
        // pair has a non-zero max.
        AppUiUtils.setTextColor(requireView(), R.id.homedefen, 0xFF999999);
        AppUiUtils.setTextColor(requireView(), R.id.awaydefen, 0xFF999999);
        AppUiUtils.setTextColor(requireView(), R.id.homelanban, 0xFF999999);
        AppUiUtils.setTextColor(requireView(), R.id.awaylanban, 0xFF999999);
        AppUiUtils.setTextColor(requireView(), R.id.homezhugong, 0xFF999999);
        AppUiUtils.setTextColor(requireView(), R.id.awayzhugong, 0xFF999999);
        AppUiUtils.setTextColor(requireView(), R.id.homeqiangduan, 0xFF999999);
        AppUiUtils.setTextColor(requireView(), R.id.awayqiangduan, 0xFF999999);
        AppUiUtils.setTextColor(requireView(), R.id.homegaimao, 0xFF999999);
        AppUiUtils.setTextColor(requireView(), R.id.awaygaimao, 0xFF999999);
        AppUiUtils.setTextColor(requireView(), R.id.homeshiwu, 0xFF999999);
        AppUiUtils.setTextColor(requireView(), R.id.awayshiwu, 0xFF999999);

        // Points use a fixed max of 150, so 98 fills 98/150 of its bar. The other five stats use
        // the pair's sum as max: rebounds of 40 at home (attack 10 plus defend 30) and 35 away
        // fill 40/75 and 35/75.
        if (home != null && away != null) {
            float homeScore = home.getFloatValue("score");
            float awayScore = away.getFloatValue("score");
            initStandingProgress(homedefen, awaydefen, homeScore, awayScore, 150,
                    R.id.homedefen, R.id.awaydefen, "");

            float homeLanban = home.getFloatValue("attack") + home.getFloatValue("defend");
            float awayLanban = away.getFloatValue("attack") + away.getFloatValue("defend");
            initStandingProgress(homelanban, awaylanban, homeLanban, awayLanban, homeLanban + awayLanban,
                    R.id.homelanban, R.id.awaylanban, "");

            float homeZhuGong = home.getFloatValue("helpAttack");
            float awayZhuGong = away.getFloatValue("helpAttack");
            initStandingProgress(homezhugong, awayzhugong, homeZhuGong, awayZhuGong, homeZhuGong + awayZhuGong,
                    R.id.homezhugong, R.id.awayzhugong, "");

            float homeQiangD = home.getFloatValue("rob");
            float awayQiangD = away.getFloatValue("rob");
            initStandingProgress(homeqiangduan, awayqiangduan, homeQiangD, awayQiangD, homeQiangD + awayQiangD,
                    R.id.homeqiangduan, R.id.awayqiangduan, "");

            float homeGaiM = home.getFloatValue("cover");
            float awayGaiM = away.getFloatValue("cover");
            initStandingProgress(homegaimao, awaygaimao, homeGaiM, awayGaiM, homeGaiM + awayGaiM,
                    R.id.homegaimao, R.id.awaygaimao, "");

            float homeShiW = home.getFloatValue("misplay");
            float awayShiW = away.getFloatValue("misplay");
            initStandingProgress(homeshiwu, awayshiwu, homeShiW, awayShiW, homeShiW + awayShiW,
                    R.id.homeshiwu, R.id.awayshiwu, "");
        } else {
            // When either team block is missing, every pair is drawn at zero with max 0.
            initStandingProgress(homedefen, awaydefen, 0, 0, 0, R.id.homedefen, R.id.awaydefen, "");
            initStandingProgress(homelanban, awaylanban, 0, 0, 0, R.id.homelanban, R.id.awaylanban, "");
            initStandingProgress(homezhugong, awayzhugong, 0, 0, 0, R.id.homezhugong, R.id.awayzhugong, "");
            initStandingProgress(homeqiangduan, awayqiangduan, 0, 0, 0, R.id.homeqiangduan, R.id.awayqiangduan, "");
            initStandingProgress(homegaimao, awaygaimao, 0, 0, 0, R.id.homegaimao, R.id.awaygaimao, "");
            initStandingProgress(homeshiwu, awayshiwu, 0, 0, 0, R.id.homeshiwu, R.id.awayshiwu, "");
        }
    }

    /**
     * Runs the fade only while the content is still partly transparent, so requests after the
     * first one do not repeat it.
     */
    private void showFirst() {
        if (contentLayout.getAlpha() < 1) {
            AppUiUtils.animateAlpha(contentLayout, 1, 200, null);
        }
    }

    private void tryRefresh() {
        // The attempt is counted even when a guard below returns early. A fragment that stayed
        // hidden through several broadcasts therefore fetches on the next broadcast that passes
        // all the guards.
        playerCount++;//尝试一次++

        if (info == null) {
            return;
        }

        // Only a fragment that is attached, shown, resumed and visible to the user goes on to
        // fetch. In any other state the update waits for a later broadcast or a manual refresh.
        if (isRemoving()) {
            return;
        }

        if (isDetached()) {
            return;
        }

        if (isHidden()) {
            return;
        }

        if (!isVisible()) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        if (!isResumed()) {
            return;
        }

        if (!getUserVisibleHint()) {
            return;
        }

        initNet(true);
    }

    //===================================================CYCLE=======================

    private int winColor = 0xFF0082E0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rebuilds info from the JSON string that newInstance stored in the arguments.
        info = JSON.parseObject(getArgs().getString("info"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_bk_stat, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onViewCreated.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Posted with a 300 delay after the fragment first becomes visible to the user. It shows
        // the spinner, then calls initNet(false), which fetches whenever info exists.
        qiuYuanRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUiUtils.startRefresh(refreshLayout, null);
                initNet(false);
            }
        }, 300);
    }

    /**
     * Each row compares the home and away leader in one category. It is an inner class so it can
     * read info, activity and winColor.
     */
    public class QiuYuanAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        private View.OnClickListener homePlayerClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound row object is stored on the logo view under tag_001 and supplies the
                // player id, logo and name. The team logo and name come from info.
                JSONObject tag = (JSONObject) v.getTag(R.id.tag_001);
                BasketballPlayerInfoActivity.startActivity(activity,
                        tag.getLong("homePlayerId"),
                        tag.getString("homePlayerLogo"),
                        tag.getString("homePlayerName"),
                        info.getString("homeLogo"),
                        info.getString("homeName"),
                        0);
            }
        };

        private View.OnClickListener awayPlayerClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject tag = (JSONObject) v.getTag(R.id.tag_001);
                BasketballPlayerInfoActivity.startActivity(activity,
                        tag.getLong("awayPlayerId"),
                        tag.getString("awayPlayerLogo"),
                        tag.getString("awayPlayerName"),
                        info.getString("awayLogo"),
                        info.getString("awayName"),
                        0);
            }
        };

        public QiuYuanAdapter() {
            super(R.layout.item_bk_tong_ji_top_player);
        }

        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {
            int n = helper.getAbsoluteAdapterPosition();

            // The top line's visibility depends only on whether this is the first row.
            helper.setGone(R.id.topLine, n != 0);

            // The photo and the click listener are set only when a player logo string is present;
            // otherwise the default user image is shown.
            if (AppUiUtils.isNonEmptyString(item.getString("homePlayerLogo"))) {
                ImageView homeLogo = helper.getView(R.id.homeLogo);

                com.bumptech.glide.RequestBuilder homeRequest = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) GlideLoader.load(item,
                        "homePlayerLogo",
                        com.bumptech.glide.Glide.with(FragmentBasketballStat.this),
                        R.mipmap.no_login_user_logo))
                        .error(R.mipmap.no_login_user_logo);
                com.bumptech.glide.TransitionOptions homeTransition = new DrawableTransitionOptions();
                homeTransition.transition(MyApp.lruCache);
                homeRequest.transition(homeTransition);
                ((com.bumptech.glide.RequestBuilder) homeRequest.centerCrop()).into(homeLogo);

                homeLogo.setTag(R.id.tag_001, item);
                homeLogo.setOnClickListener(homePlayerClick);
            } else {
                helper.setImageResource(R.id.homeLogo, R.mipmap.no_login_user_logo);
            }
            if (AppUiUtils.isNonEmptyString(item.getString("homePlayerName"))) {
                helper.setText(R.id.homeName, item.getString("homePlayerName"));
                helper.setTextColor(R.id.homeName, Color.BLACK);
            } else {
                helper.setText(R.id.homeName, "-");
                helper.setTextColor(R.id.homeName, 0xFF999999);
            }

            if (AppUiUtils.isNonEmptyString(item.getString("awayPlayerLogo"))) {
                ImageView awayLogo = helper.getView(R.id.awayLogo);

                com.bumptech.glide.RequestBuilder awayRequest = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) GlideLoader.load(item,
                        "awayPlayerLogo",
                        com.bumptech.glide.Glide.with(FragmentBasketballStat.this),
                        R.mipmap.no_login_user_logo))
                        .error(R.mipmap.no_login_user_logo);
                com.bumptech.glide.TransitionOptions awayTransition = new DrawableTransitionOptions();
                awayTransition.transition(MyApp.lruCache);
                awayRequest.transition(awayTransition);
                ((com.bumptech.glide.RequestBuilder) awayRequest.centerCrop()).into(awayLogo);

                awayLogo.setTag(R.id.tag_001, item);
                awayLogo.setOnClickListener(awayPlayerClick);
            } else {
                helper.setImageResource(R.id.awayLogo, R.mipmap.no_login_user_logo);
            }

            if (AppUiUtils.isNonEmptyString(item.getString("awayPlayerName"))) {
                helper.setText(R.id.awayName, item.getString("awayPlayerName"));
                helper.setTextColor(R.id.awayName, Color.BLACK);
            } else {
                helper.setText(R.id.awayName, "-");
                helper.setTextColor(R.id.awayName, 0xFF999999);
            }
            // Parsed the same way as in initPlayerNet: a valueName that does not parse becomes 0,
            // and the type label shows "-".
            int valName = 0;
            try {
                valName = Integer.parseInt(item.getString("valueName"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            switch (valName) {
                case 1:
                    helper.setText(R.id.type, getStringSafe(R.string.scored));
                    break;
                case 2:
                    helper.setText(R.id.type, getStringSafe(R.string.rebound));
                    break;
                case 5:
                    helper.setText(R.id.type, getStringSafe(R.string.block_basketball));
                    break;
                default:
                    helper.setText(R.id.type, "-");
                    break;
            }

            // Each side's value that is present is shown in winColor; the two values are not
            // compared with each other.
            if (AppUiUtils.isNonEmptyString(item.getString("homeValue"))) {
                helper.setText(R.id.homeScore, item.getString("homeValue"));
                helper.setTextColor(R.id.homeScore, winColor);
            } else {
                helper.setText(R.id.homeScore, "0");
                helper.setTextColor(R.id.homeScore, 0xFF999999);
            }

            if (AppUiUtils.isNonEmptyString(item.getString("awayValue"))) {
                helper.setText(R.id.awayScore, item.getString("awayValue"));
                helper.setTextColor(R.id.awayScore, winColor);
            } else {
                helper.setText(R.id.awayScore, "0");
                helper.setTextColor(R.id.awayScore, 0xFF999999);
            }
        }
    }

    /**
     * Fixed left column of the box score, one row per leftList entry. What each row shows is
     * chosen by the entry's "type" key.
     */
    public static class LeftAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_ITEM = 1;
        public static final int TYPE_FOOTER = 2;

        private final BaseActivity activity;

        public LeftAdapter(BaseActivity activity) {
            super(null);
            // all rows share one layout
            setMultiTypeDelegate(new MultiTypeDelegate() {
                @Override
                public int getItemType(Object item) {
                    return TYPE_HEADER;
                }
            });
            // Registers item_bk_tong_ji_player_left under TYPE_HEADER, the only type the delegate
            // ever returns.
            getMultiTypeDelegate().registerItemType(TYPE_HEADER, R.layout.item_bk_tong_ji_player_left);

            this.activity = activity;
        }

        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {
            // The footer case fills the row directly, while the header and player cases hand off
            // to helper methods.
            TextView number = helper.getView(R.id.number);
            TextView name = helper.getView(R.id.name);

            switch (item.getInteger("type")) {
                case TYPE_HEADER:
                    convertHeader(helper, item);
                    break;
                case TYPE_ITEM:
                    convertItem(helper, item);
                    break;
                case TYPE_FOOTER:
                    number.setText("");
                    // Every branch sets colour, text appearance and gravity, because a recycled
                    // row may last have been bound as a different type.
                    name.setTextColor(Color.BLACK);
                    name.setText(activity.getResources().getString(R.string.totals));
                    name.setTextAppearance(activity, R.style.boldText);
                    name.setGravity(Gravity.CENTER_VERTICAL);
                    break;
            }
        }

        public void convertHeader(BaseViewHolder helper, JSONObject item) {
            TextView number = helper.getView(R.id.number);
            TextView name = helper.getView(R.id.name);

            number.setTextColor(0xFF999999);
            number.setText("#");

            name.setTextColor(0xFF999999);
            name.setText(activity.getResources().getString(R.string.players));
            name.setTextAppearance(activity, R.style.normalText);
            name.setGravity(Gravity.CENTER);
        }

        public void convertItem(BaseViewHolder helper, JSONObject item) {
            TextView number = helper.getView(R.id.number);
            TextView name = helper.getView(R.id.name);

            number.setTextColor(Color.BLACK);
            number.setText(item.getString("shirtNum"));

            // Starters (firstJoin 0) get the bold style and blue text; other players get the
            // normal style and black text.
            name.setTextColor(item.getInteger("firstJoin") == 0 ? 0xFF0082E0 : Color.BLACK);

            if (item.getInteger("firstJoin") == 0) {
                name.setTextAppearance(activity, R.style.boldText);
                name.setTextColor(0xFF0082E0);
            } else {
                name.setTextAppearance(activity, R.style.normalText);
                name.setTextColor(Color.BLACK);
            }

            name.setText(item.getString("playerName"));
            name.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Each row is one stat column array, drawn as a nested list of cells.
     */
    public static class RightAdapter extends BaseQuickAdapter<JSONArray, BaseViewHolder> {
        private final BaseActivity activity;

        public RightAdapter(BaseActivity activity) {
            super(R.layout.item_bk_tong_ji_player_right);

            this.activity = activity;
        }

        @Override
        public void convert(BaseViewHolder helper, JSONArray item) {
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            // A recycled row already holds its nested adapter, so the adapter is created and bound
            // only once per row view and afterwards just receives new data.
            RightItemAdapter adapter = (RightItemAdapter) recyclerView.getAdapter();
            if (adapter == null) {
                adapter = new RightItemAdapter(activity);
                adapter.bindToRecyclerView(recyclerView);
            }

            // Converts the column's entries to strings for the cell adapter.
            adapter.setNewData(item.toJavaList(String.class));
        }
    }

    /**
     * Cells of one column: position 0 is the label, the last position is the team total, and the
     * positions between are per-player values.
     */
    public static class RightItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private final BaseActivity activity;

        public RightItemAdapter(BaseActivity activity) {
            super(R.layout.item_bk_tong_ji_player_right_item);

            this.activity = activity;
        }

        @Override
        public void convert(BaseViewHolder helper, String item) {
            TextView textView = helper.getView(R.id.textView);

            textView.setText(item);

            // Each branch sets the fake-bold flag and the colour because cell views are recycled.
            // For the column ["PTS","20","15","35"], "PTS" is grey, "20" and "15" are black, and
            // "35" is bold black.
            switch (helper.getAdapterPosition()) {
                case 0:
                    textView.getPaint().setFakeBoldText(false);
                    textView.setTextColor(0xFF999999);
                    break;
                default:
                    if (helper.getAdapterPosition() == getData().size() - 1) {
                        textView.getPaint().setFakeBoldText(true);
                        textView.setTextColor(Color.BLACK);
                    } else {
                        textView.getPaint().setFakeBoldText(false);
                        // Only the localized "yes" string, which comes from the Start column,
                        // turns blue to mark starters.
                        if (item.equals(activity.getString(R.string.yes))) {
                            textView.setTextColor(0xFF0082E0);
                        } else {
                            textView.setTextColor(Color.BLACK);
                        }
                    }
                    break;
            }
        }
    }
}

/*
 * Builds a basketball match analysis screen from one match's summary JSON and five server
 * requests. The requests fill these sections: season records and rank, average stat bars, a
 * head-to-head list, recent-match lists for each team, and upcoming fixtures. onCreate parses the
 * match summary into info, and onViewCreated binds views and fills zero placeholders. The first
 * load starts after a short delay once the screen is shown, and pull-to-refresh and two filter
 * checkboxes re-request data later. Each request sets its own flag when it completes, and
 * showFirst reveals the content only when all five flags are set.
 */
package com.app.alescore.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.BKMatchInfoActivity;
import com.app.alescore.BaseActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.app.MyApp;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.YCLineProgress;
import com.chad.library.adapter.base.BaseViewHolder;
import com.supascore.app.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import okhttp3.Call;
import unnamed.CountFormatter;
import unnamed.CoroutineUtils;
import com.bumptech.glide.request.transition.TransitionFactory;
import unnamed.GlideLoader;
import unnamed.MessageBuilder;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;
import unnamed.QueryParams;
import com.bumptech.glide.RequestManager;
import com.zhy.http.okhttp.callback.Callback;

/**
 * Every request reads matchId from info, so all five loads depend on onCreate having parsed the
 * arguments first.
 */
public class FragmentBKMatchAnalysis extends LazyFragment {
    /**
     * The spinner is started before the first load and stopped by showFirst once every request has
     * reported, or at once by initNet when info is missing.
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * Each flag is set to true only in its request's onAfter and is never set back to false. After
     * the first full load, any later completion therefore passes the showFirst gate on its own.
     */
    private boolean initDescNet, initStandingNet, initHistoryMatchNet, initNearMatchNet, initFutrueMatchNet;
    /**
     * Holds only the eight keys that newInstance copied: ids, names and logos of both teams,
     * matchId and the match time. It is read by the header setup, by every request body and by the
     * list summaries.
     */
    private JSONObject info;
    /**
     * ARGB colour given to whichever side has the higher value in a comparison. The other side
     * gets black text or a light-grey bar.
     */
    private int winColor = 0xff0082E0;
    /**
     * The lsdz_tzk box re-requests only the head-to-head list, and the jqzj_tzk box re-requests
     * only the two recent-match lists. In both cases the checked state is sent as the sameHomeAway
     * filter.
     */
    private CheckBox lsdz_tzk_checkBox, jqzj_tzk_checkBox;

    /**
     * The head-to-head list and the home team's recent list are labelled with the home name, and
     * the away recent list with the away name. All three are filled through
     * initHistoryMatchAdapter, which pages them six rows at a time.
     */
    private HistoryMatchAdapter historyMatchAdapter, nearMatchHomeAdapter, nearMatchAwayAdapter;
    private FutureMatchAdapter futureMatchHomeAdapter, futureMatchAwayAdapter;

    /**
     * One bar per team for each averaged stat. Shooting percentages have no bars and are shown as
     * text only, by passing null bars to initStandingProgress.
     */
    private YCLineProgress homeScore, awayScore, homeBackboard, awayBackboard,
            homeAssist, awayAssist, homeSnatch, awaySnatch, homeBlockAShot, awayBlockAShot, homeFault, awayFault;

    /**
     * Starts fully transparent and is faded in by showFirst, so no half-loaded sections are shown
     * during the first load.
     */
    private View contentLayout;

    /**
     * Reference time for the day gaps in FutureMatchAdapter. It keeps its default of 0 when info
     * has no usable matchTimeInMillis.
     */
    private long currentMatchTimeMillis;

    /**
     * Copies only the listed keys into a new object and stores it as a JSON string under "info".
     * Any other key in the input, such as a score, is dropped. With a null input the bundle has no
     * "info" entry.
     */
    public static FragmentBKMatchAnalysis newInstance(JSONObject jsonObject) {
        FragmentBKMatchAnalysis fragment = new FragmentBKMatchAnalysis();
        Bundle args = new Bundle();

        if (jsonObject != null) {
            JSONObject json = new JSONObject();
            json.put("matchId", jsonObject.get("matchId"));
            json.put("homeId", jsonObject.get("homeId"));
            json.put("homeLogo", jsonObject.get("homeLogo"));
            json.put("homeName", jsonObject.get("homeName"));
            json.put("awayId", jsonObject.get("awayId"));
            json.put("awayLogo", jsonObject.get("awayLogo"));
            json.put("awayName", jsonObject.get("awayName"));
            json.put("matchTimeInMillis", jsonObject.get("matchTimeInMillis"));
            // A string can go into a Bundle directly; onCreate parses it back into a JSONObject.
            args.putString("info", json.toJSONString());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; all view lookups, adapters and listeners are set up in
        // onViewCreated.
        return inflater.inflate(R.layout.f_bk_analysis, container, false);
    }

    /**
     * Runs the first full load. The refresh spinner is shown before the five requests go out, both
     * inside a runnable posted to the activity's decor view with a 200 ms delay.
     */
    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();

        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUiUtils.startRefresh(refreshLayout, null);
                initNet();
            }
        }, 200);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh re-sends all five requests through initNet, with the head-to-head filter
        // taken from its checkbox.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initNet();
            }
        });

        // Header setup runs only when info exists. The same logo load is repeated for six image
        // views and the names for several sections, each reading the logo field by key from info.
        if (info != null) {
            try {
                // A missing or non-numeric value throws here, either from parsing or from unboxing
                // a null Long. The exception is logged and the field keeps its previous value.
                currentMatchTimeMillis = info.getLong("matchTimeInMillis");
            } catch (Exception e) {
                e.printStackTrace();
            }

            ImageView homeLogo = (ImageView) findViewById(R.id.homeLogo);
            RequestManager requestManager = com.bumptech.glide.Glide.with(this);
            // GlideLoader builds the request from the given info field with the default team
            // drawable. error() sets that same drawable, so a failed download also shows the
            // default.
            com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) GlideLoader.load(info, "homeLogo",
                    requestManager, R.mipmap.bk_team_default)).error(R.mipmap.bk_team_default);
            // The same factory from MyApp is shared by all six logo loads, while each load gets
            // its own DrawableTransitionOptions wrapping it.
            TransitionFactory transitionFactory = MyApp.lruCache;
            com.bumptech.glide.TransitionOptions transitionOptions = new DrawableTransitionOptions();
            transitionOptions.transition(transitionFactory);
            request.transition(transitionOptions);
            request.into(homeLogo);
            AppUiUtils.setText(this, R.id.homeName, info.getString("homeName"));

            ImageView awayLogo = (ImageView) findViewById(R.id.awayLogo);
            requestManager = com.bumptech.glide.Glide.with(this);
            request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) GlideLoader.load(info, "awayLogo",
                    requestManager, R.mipmap.bk_team_default)).error(R.mipmap.bk_team_default);
            transitionOptions = new DrawableTransitionOptions();
            transitionOptions.transition(transitionFactory);
            request.transition(transitionOptions);
            request.into(awayLogo);
            AppUiUtils.setText(this, R.id.awayName, info.getString("awayName"));

            // The team names appear again in the second, third, fourth and near-match header
            // blocks, so each block gets its own setText call.
            AppUiUtils.setText(this, R.id.homeName2, info.getString("homeName"));
            AppUiUtils.setText(this, R.id.awayName2, info.getString("awayName"));

            // The local variables are reused for the third, fourth and near-match logo views; only
            // the view id and the info key change.
            homeLogo = (ImageView) findViewById(R.id.homeLogo3);
            requestManager = com.bumptech.glide.Glide.with(this);
            request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) GlideLoader.load(info, "homeLogo",
                    requestManager, R.mipmap.bk_team_default)).error(R.mipmap.bk_team_default);
            transitionOptions = new DrawableTransitionOptions();
            transitionOptions.transition(transitionFactory);
            request.transition(transitionOptions);
            request.into(homeLogo);
            AppUiUtils.setText(this, R.id.homeName3, info.getString("homeName"));

            awayLogo = (ImageView) findViewById(R.id.awayLogo3);
            requestManager = com.bumptech.glide.Glide.with(this);
            request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) GlideLoader.load(info, "awayLogo",
                    requestManager, R.mipmap.bk_team_default)).error(R.mipmap.bk_team_default);
            transitionOptions = new DrawableTransitionOptions();
            transitionOptions.transition(transitionFactory);
            request.transition(transitionOptions);
            request.into(awayLogo);
            AppUiUtils.setText(this, R.id.awayName3, info.getString("awayName"));

            homeLogo = (ImageView) findViewById(R.id.homeLogo4);
            requestManager = com.bumptech.glide.Glide.with(this);
            request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) GlideLoader.load(info, "homeLogo",
                    requestManager, R.mipmap.bk_team_default)).error(R.mipmap.bk_team_default);
            transitionOptions = new DrawableTransitionOptions();
            transitionOptions.transition(transitionFactory);
            request.transition(transitionOptions);
            request.into(homeLogo);
            AppUiUtils.setText(this, R.id.homeName4, info.getString("homeName"));

            awayLogo = (ImageView) findViewById(R.id.awayLogo4);
            requestManager = com.bumptech.glide.Glide.with(this);
            request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) GlideLoader.load(info, "awayLogo",
                    requestManager, R.mipmap.bk_team_default)).error(R.mipmap.bk_team_default);
            transitionOptions = new DrawableTransitionOptions();
            transitionOptions.transition(transitionFactory);
            request.transition(transitionOptions);
            request.into(awayLogo);
            AppUiUtils.setText(this, R.id.awayName4, info.getString("awayName"));

            homeLogo = (ImageView) findViewById(R.id.nearMatchHomeLogo);
            requestManager = com.bumptech.glide.Glide.with(this);
            request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) GlideLoader.load(info, "homeLogo",
                    requestManager, R.mipmap.bk_team_default)).error(R.mipmap.bk_team_default);
            transitionOptions = new DrawableTransitionOptions();
            transitionOptions.transition(transitionFactory);
            request.transition(transitionOptions);
            request.into(homeLogo);

            awayLogo = (ImageView) findViewById(R.id.nearMatchAwayLogo);
            requestManager = com.bumptech.glide.Glide.with(this);
            request = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) GlideLoader.load(info, "awayLogo",
                    requestManager, R.mipmap.bk_team_default)).error(R.mipmap.bk_team_default);
            transitionOptions = new DrawableTransitionOptions();
            transitionOptions.transition(transitionFactory);
            request.transition(transitionOptions);
            request.into(awayLogo);

            AppUiUtils.setText(this, R.id.nearMatchHomeName, info.getString("homeName"));
            AppUiUtils.setText(this, R.id.nearMatchAwayName, info.getString("awayName"));
        }

        // Every bar gets the same light-grey background. Maximum, target and fill colour are set
        // later by initStandingProgress once data or placeholders arrive.
        homeScore = (YCLineProgress) findViewById(R.id.homeScoreProgress);
        homeScore.setBgColor(0xffeeeeee);
        awayScore = (YCLineProgress) findViewById(R.id.awayScoreProgress);
        awayScore.setBgColor(0xffeeeeee);

        homeBackboard = (YCLineProgress) findViewById(R.id.homeBackboardProgress);
        homeBackboard.setBgColor(0xffeeeeee);
        awayBackboard = (YCLineProgress) findViewById(R.id.awayBackBoardProgress);
        awayBackboard.setBgColor(0xffeeeeee);

        homeAssist = (YCLineProgress) findViewById(R.id.homeAssistProgress);
        homeAssist.setBgColor(0xffeeeeee);
        awayAssist = (YCLineProgress) findViewById(R.id.awayAssistProgress);
        awayAssist.setBgColor(0xffeeeeee);

        homeSnatch = (YCLineProgress) findViewById(R.id.homeSnatchProgress);
        homeSnatch.setBgColor(0xffeeeeee);
        awaySnatch = (YCLineProgress) findViewById(R.id.awaySnatchProgress);
        awaySnatch.setBgColor(0xffeeeeee);

        homeBlockAShot = (YCLineProgress) findViewById(R.id.homeBlockAShotProgress);
        homeBlockAShot.setBgColor(0xffeeeeee);
        awayBlockAShot = (YCLineProgress) findViewById(R.id.awayBlockAShotProgress);
        awayBlockAShot.setBgColor(0xffeeeeee);

        homeFault = (YCLineProgress) findViewById(R.id.homeFaultProgress);
        homeFault.setBgColor(0xffeeeeee);
        awayFault = (YCLineProgress) findViewById(R.id.awayFaultProgress);
        awayFault.setBgColor(0xffeeeeee);

        lsdz_tzk_checkBox = (CheckBox) findViewById(R.id.lsdz_tzk_checkBox);
        // Tapping the whole row flips the checkbox, and that change then triggers the request
        // through the listener below.
        findViewById(R.id.lsdz_tzk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lsdz_tzk_checkBox.setChecked(!lsdz_tzk_checkBox.isChecked());
            }
        });
        // The state is set before the listener is attached, so this initial setChecked never fires
        // a request.
        lsdz_tzk_checkBox.setChecked(false);
        lsdz_tzk_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // initHistoryMatchNet reads the checkbox itself, so the new state goes into the
                // request body and the echo header.
                initHistoryMatchNet();
            }
        });

        jqzj_tzk_checkBox = (CheckBox) findViewById(R.id.jqzj_tzk_checkBox);
        findViewById(R.id.jqzj_tzk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jqzj_tzk_checkBox.setChecked(!jqzj_tzk_checkBox.isChecked());
            }
        });
        jqzj_tzk_checkBox.setChecked(false);
        jqzj_tzk_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the home/away filter follows the box here; the league filter is always
                // false.
                initNearMatchNet(true, true, false, jqzj_tzk_checkBox.isChecked());
            }
        });

        // Each adapter is tied to its RecyclerView and label name here. The team names are read
        // from info, so this part needs info to be present.
        RecyclerView lsdz_recyclerView = (RecyclerView) findViewById(R.id.lsdz_recyclerView);
        historyMatchAdapter = new HistoryMatchAdapter(activity, info.getString("homeName"));
        historyMatchAdapter.bindToRecyclerView(lsdz_recyclerView);
        // Enabling of the empty layout is left to each request's onAfter, which calls
        // isUseEmpty(true) after the response.
        historyMatchAdapter.setEmptyView(R.layout.layout_empty);

        RecyclerView jqzjHomeRecycler = (RecyclerView) findViewById(R.id.jqzjHomeRecycler);
        nearMatchHomeAdapter = new HistoryMatchAdapter(activity, info.getString("homeName"));
        nearMatchHomeAdapter.bindToRecyclerView(jqzjHomeRecycler);
        nearMatchHomeAdapter.setEmptyView(R.layout.layout_empty);

        RecyclerView jqzjAwayRecycler = (RecyclerView) findViewById(R.id.jqzjAwayRecycler);
        nearMatchAwayAdapter = new HistoryMatchAdapter(activity, info.getString("awayName"));
        nearMatchAwayAdapter.bindToRecyclerView(jqzjAwayRecycler);
        nearMatchAwayAdapter.setEmptyView(R.layout.layout_empty);

        RecyclerView wlsc_recyclerViewHome = (RecyclerView) findViewById(R.id.wlsc_recyclerView_home);
        futureMatchHomeAdapter = new FutureMatchAdapter(activity, info.getString("homeName"));
        futureMatchHomeAdapter.bindToRecyclerView(wlsc_recyclerViewHome);
        futureMatchHomeAdapter.setEmptyView(R.layout.layout_empty);

        RecyclerView wlsc_recyclerViewAway = (RecyclerView) findViewById(R.id.wlsc_recyclerView_away);
        futureMatchAwayAdapter = new FutureMatchAdapter(activity, info.getString("awayName"));
        futureMatchAwayAdapter.bindToRecyclerView(wlsc_recyclerViewAway);
        futureMatchAwayAdapter.setEmptyView(R.layout.layout_empty);

        // Kept hidden until showFirst fades it in.
        contentLayout = findViewById(R.id.contentLayout);
        contentLayout.setAlpha(0f);

        // Fills zero placeholders before any data arrives. Each call has its own try block, so a
        // failure in the first does not skip the second.
        try {
            notifyDescDataChanged(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // notifyStandingDataChanged declares a checked Exception, so the call has to be wrapped.
        try {
            notifyStandingDataChanged(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed here because onViewCreated, which runs after onCreate, reads info for the header
        // and the adapters.
        info = JSON.parseObject(getArgs().getString("info"));
    }

    /**
     * Sends all five requests at once without waiting on one another; each callback updates its
     * own section and flag on its own.
     */
    private void initNet() {
        // Without info there is no matchId to send. The spinner is stopped, the flags stay false
        // and the content layout stays hidden.
        if (info == null) {
            AppUiUtils.stopRefresh(refreshLayout);
            return;
        }

        // Order of dispatch is not order of completion; showFirst handles whichever request
        // finishes last.
        initDescNet();
        initStandingNet();
        initHistoryMatchNet();
        // The recent lists are always requested here with the league and home/away filters off.
        initNearMatchNet(true, true, false, false);
        initFutureMatchNet();
    }

    /**
     * Loads season records and rank. The request body comes from MainActivity.createCommonForNet
     * with this action name, and matchId is added to it. A response with code "1" passes
     * data.homeRankVo and data.awayRankVo to notifyDescDataChanged.
     */
    private void initDescNet() {
        JSONObject json = MainActivity.createCommonForNet(activity, "getBkMatchTeamDescCount");
        json.put("matchId", info.getLong("matchId"));

        String token = json.toJSONString();
        // In this okhttp-utils request the fourth argument is the header map and the fifth is the
        // body string; no headers are needed here.
        PostStringRequest request = new PostStringRequest("https://api.supascore.com/league/data",
                null, null, null, token, null, 0);

        new HttpClient(request).enqueue(new Callback() {
            @Override
            public void onResponse(Object response, int id) {
                // parseNetworkResponse returns the parsed JSONObject, so this cast matches what
                // the callback produced.
                JSONObject jsonObject = (JSONObject) response;
                if (jsonObject != null) {
                    // Only code "1" updates the section. Code "2" and any other code leave the
                    // previous values in place.
                    if ("1".equals(jsonObject.getString("code"))) {//成功
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject homeRankVo = data.getJSONObject("homeRankVo");
                        JSONObject awayRankVo = data.getJSONObject("awayRankVo");

                        try {
                            // Either object being null sends the method into its zero-placeholder
                            // branch. A field missing inside the objects throws there and is
                            // caught, leaving fields set before it already updated.
                            notifyDescDataChanged(homeRankVo, awayRankVo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("2".equals(jsonObject.getString("code"))) {

                    }
                } else
                    showToast(AppConstants.NETWORK_ERROR_MESSAGE);
            }

            @Override
            public void onAfter(int id) {
                // The flag is set in onAfter, so showFirst counts this request as finished
                // whatever the response content was.
                initDescNet = true;
                showFirst();
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return JSON.parseObject(response.body().string());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                showToast(AppConstants.NETWORK_ERROR_MESSAGE);
            }
        });
    }

    /**
     * Loads averaged per-game stats for both teams. Unlike initDescNet, it checks for a data
     * object instead of a code, and it shows no toast when the body is missing.
     */
    private void initStandingNet() {
        JSONObject json = MainActivity.createCommonForNet(activity, "getBkTeamMatchDataStanding");
        // With fastjson's default serializer settings a null value is left out of toJSONString, so
        // matchCount does not appear in the body.
        json.put("matchCount", null);
        json.put("matchId", info.getLong("matchId"));

        String token = json.toJSONString();
        PostStringRequest request = new PostStringRequest("https://api.supascore.com/league/data",
                null, null, null, token, null, 0);

        new HttpClient(request).enqueue(new Callback() {
            @Override
            public void onResponse(Object response, int id) {
                JSONObject jsonObject = (JSONObject) response;
                // A data object missing one of the two standing objects still gets through.
                // notifyStandingDataChanged then resets every bar and label to zero.
                if (jsonObject != null && jsonObject.getJSONObject("data") != null) {
                    JSONObject data = jsonObject.getJSONObject("data");

                    JSONObject homeStanding = data.getJSONObject("homeStanding");
                    JSONObject awayStanding = data.getJSONObject("awayStanding");

                    try {
                        notifyStandingDataChanged(homeStanding, awayStanding);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAfter(int id) {
                initStandingNet = true;
                showFirst();
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return JSON.parseObject(response.body().string());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                showToast(AppConstants.NETWORK_ERROR_MESSAGE);
            }
        });
    }

    /**
     * Loads up to 18 head-to-head matches. The sameHomeAway filter comes from the lsdz_tzk
     * checkbox, and the same value is also sent as a request header.
     */
    private void initHistoryMatchNet() {
        JSONObject json = MainActivity.createCommonForNet(activity, "getBkTeamBoutMatch");
        json.put("matchId", info.getLong("matchId"));
        json.put("partFlag", 0);
        json.put("pageSize", 3 * 6);
        json.put("sameLeague", false);
        json.put("sameHomeAway", lsdz_tzk_checkBox.isChecked());

        Map<String, String> header = new LinkedHashMap<>();
        // The value placed in the header is read back from the request in parseNetworkResponse, so
        // each response carries the filter it was sent with.
        String sameHomeAway = AppConstants.toText(json.getString("sameHomeAway"));
        header.put("sameHomeAway", sameHomeAway);

        String token = json.toJSONString();
        PostStringRequest request = new PostStringRequest("https://api.supascore.com/league/data",
                null, null, header, token, null, 0);

        new HttpClient(request).enqueue(new Callback() {
            @Override
            public void onResponse(Object response, int id) {
                JSONObject jsonObject = (JSONObject) response;

                if (jsonObject != null) {
                    // Drops late responses. For example, the user checks the box (request A, true)
                    // and unchecks it (request B, false). Only the response whose echoed flag
                    // matches the current checkbox, here B, fills the list.
                    if (jsonObject.getBoolean("sameHomeAway") == lsdz_tzk_checkBox.isChecked()) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            JSONArray matchVos = data.getJSONArray("matchVos");
                            if (matchVos != null) {
                                // The home team's id and name make the summary count points and
                                // results from the home team's side.
                                initHistoryMatchAdapter(info.getLong("homeId"),
                                        info.getString("homeName"), matchVos, R.id.lsdzDesc, historyMatchAdapter);
                            }
                        } else {
                            // A response without a data object leaves the current list in place
                            // and only writes a debug log line.
                            CoroutineUtils.d("数据已过期，丢弃！！！！！！！！！！！！");
                        }
                    }
                } else {
                    // With no parsed body the list is cleared. The summary is then hidden, because
                    // it needs more than one row.
                    historyMatchAdapter.setNewData(null);
                    initHistoryMatchDesc(info.getLong("homeId"), info.getString("homeName"), R.id.lsdzDesc, historyMatchAdapter);
                }
            }

            @Override
            public void onAfter(int id) {
                // The empty layout is enabled only after a response has completed, not while the
                // first request is still pending.
                historyMatchAdapter.isUseEmpty(true);
                initHistoryMatchNet = true;
                showFirst();
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                JSONObject jsonObject = JSON.parseObject(response.body().string());
                // The flag is read back from the request headers rather than from the body, so
                // the response carries the filter it was requested with and onResponse can compare
                // it against the checkbox.
                Boolean sameHomeAway = Boolean.valueOf(response.request().header("sameHomeAway"));
                jsonObject.put("sameHomeAway", sameHomeAway);
                return jsonObject;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                showToast(AppConstants.NETWORK_ERROR_MESSAGE);
            }
        });
    }

    /**
     * Loads up to 18 recent matches for each team with the given league and home/away filters. The
     * home/away flag is echoed through a header, as in initHistoryMatchNet. Both lists are filled
     * from a single response.
     */
    private void initNearMatchNet(boolean confirmDisplay, boolean isTeamHistory, boolean sameLeague, boolean sameHomeAway) {
        JSONObject json = MainActivity.createCommonForNet(activity, "getBkTeamRecentMatch");
        json.put("matchId", info.getLong("matchId"));
        json.put("pageSize", 3 * 6);
        json.put("partFlag", 0);
        json.put("sameLeague", sameLeague);
        json.put("sameHomeAway", sameHomeAway);

        Map<String, String> header = new LinkedHashMap<>();
        String sameHomeAway2 = AppConstants.toText(json.getString("sameHomeAway"));
        header.put("sameHomeAway", sameHomeAway2);

        String token = json.toJSONString();
        PostStringRequest request = new PostStringRequest("https://api.supascore.com/league/data",
                null, null, header, token, null, 0);

        new HttpClient(request).enqueue(new Callback() {
            @Override
            public void onResponse(Object response, int id) {
                JSONObject jsonObject = (JSONObject) response;
                if (jsonObject != null) {
                    // Same stale-response check as the head-to-head request, compared against the
                    // jqzj_tzk checkbox. A mismatch logs a line and discards the response.
                    if (jsonObject.getBoolean("sameHomeAway") == jqzj_tzk_checkBox.isChecked()) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            // listHome and listAway do not come from the server;
                            // parseNetworkResponse copies them up from homeRecent and awayRecent.
                            JSONArray matchVos = data.getJSONArray("listHome");
                            if (matchVos != null) {
                                initHistoryMatchAdapter(info.getLong("homeId"),
                                        info.getString("homeName"), matchVos, R.id.jqzjHomeDesc, nearMatchHomeAdapter);
                            }

                            // The away list is summarised from the away team's side, using its own
                            // id and name.
                            matchVos = data.getJSONArray("listAway");
                            if (matchVos != null) {
                                initHistoryMatchAdapter(info.getLong("awayId"),
                                        info.getString("awayName"), matchVos, R.id.jqzjAwayDesc, nearMatchAwayAdapter);
                            }
                        }
                    } else {
                        CoroutineUtils.d("数据已过期，丢弃！！！！！！！！！！！！");
                    }
                } else {
                    // With no body both lists are cleared and both summaries hidden.
                    nearMatchHomeAdapter.setNewData(null);
                    initHistoryMatchDesc(info.getLong("homeId"), info.getString("homeName"), R.id.jqzjHomeDesc, nearMatchHomeAdapter);

                    nearMatchAwayAdapter.setNewData(null);
                    initHistoryMatchDesc(info.getLong("awayId"), info.getString("awayName"), R.id.jqzjAwayDesc, nearMatchAwayAdapter);
                }
            }

            @Override
            public void onAfter(int id) {
                nearMatchHomeAdapter.isUseEmpty(true);
                nearMatchAwayAdapter.isUseEmpty(true);
                initNearMatchNet = true;
                showFirst();
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Moves data.homeRecent.matchVos up to data.listHome and data.awayRecent.matchVos
                // up to data.listAway, so onResponse reads both lists from one level. A missing
                // recent object leaves its list key absent, which onResponse skips.
                JSONObject jsonObject = JSON.parseObject(response.body().string());
                JSONObject data = jsonObject.getJSONObject("data");
                if (data != null) {
                    JSONObject homeRecent = data.getJSONObject("homeRecent");
                    JSONArray matchVos;
                    if (homeRecent != null) {
                        matchVos = homeRecent.getJSONArray("matchVos");
                        data.put("listHome", matchVos);
                    }

                    JSONObject awayRecent = data.getJSONObject("awayRecent");
                    if (awayRecent != null) {
                        matchVos = awayRecent.getJSONArray("matchVos");
                        data.put("listAway", matchVos);
                    }
                }
                // Boolean.valueOf gives true only for the text "true", ignoring case. Any other
                // header value, or no header, becomes false.
                Boolean sameHomeAway = Boolean.valueOf(response.request().header("sameHomeAway"));
                jsonObject.put("sameHomeAway", sameHomeAway);
                return jsonObject;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // This request logs failures without a toast, unlike the other four.
                e.printStackTrace();
            }
        });
    }

    /**
     * Loads up to three upcoming fixtures per team. Each list replaces its adapter's data, and a
     * missing list clears that adapter.
     */
    private void initFutureMatchNet() {
        JSONObject json = MainActivity.createCommonForNet(activity, "getBkFutureMatchs");
        json.put("matchId", info.getLong("matchId"));
        json.put("number", 3);
        String token = json.toJSONString();

        PostStringRequest request = new PostStringRequest("https://api.supascore.com/league/data",
                null, null, null, token, null, 0);

        new HttpClient(request).enqueue(new Callback() {
            @Override
            public void onResponse(Object response, int id) {
                JSONObject jsonObject = (JSONObject) response;
                if (jsonObject != null) {
                    // parseNetworkResponse has already turned code "2" into "1", so both codes
                    // reach this branch.
                    if ("1".equals(jsonObject.getString("code"))) {//成功
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            JSONArray homeVoList = data.getJSONArray("homeVoList");
                            List<JSONObject> datas;
                            if (homeVoList != null) {
                                // toJavaList converts each array element to a JSONObject, which is
                                // the row type the adapter binds.
                                datas = homeVoList.toJavaList(JSONObject.class);
                                futureMatchHomeAdapter.setNewData(datas);
                            } else
                                futureMatchHomeAdapter.setNewData(null);

                            JSONArray awayVoList = data.getJSONArray("awayVoList");
                            if (awayVoList != null) {
                                datas = awayVoList.toJavaList(JSONObject.class);
                                futureMatchAwayAdapter.setNewData(datas);
                            } else
                                futureMatchAwayAdapter.setNewData(null);
                        }
                    }

                } else
                    showToast(AppConstants.NETWORK_ERROR_MESSAGE);
            }

            @Override
            public void onAfter(int id) {
                futureMatchHomeAdapter.isUseEmpty(true);
                futureMatchAwayAdapter.isUseEmpty(true);
                initFutrueMatchNet = true;
                showFirst();
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                JSONObject jsonObject = JSON.parseObject(response.body().string());
                // Rewriting the code lets a "2" response fill the lists the same way a "1"
                // response does.
                if ("2".equals(jsonObject.getString("code"))) {
                    jsonObject.put("code", "1");
                }
                return jsonObject;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                showToast(AppConstants.NETWORK_ERROR_MESSAGE);
            }
        });
    }

    private void initHistoryMatchAdapter(long teamId, String teamName, JSONArray jsonArray, int homeDescId, FragmentFootballFenXi.LSDZAdapter adapter) {
        // The full list is captured by the footer's click listener; the adapter only ever holds a
        // prefix of it.
        List<JSONObject> list = jsonArray.toJavaList(JSONObject.class);

        // Removes a footer left from an earlier fill, so a refresh with six or fewer rows shows
        // none.
        adapter.removeAllFooterView();
        if (AppUiUtils.isCollectionNotEmpty(list)) {
            // The first page holds at most six rows.
            int size = Math.min(6, list.size());
            // The slice is copied so that addData later grows the adapter's own list, not a view
            // backed by the full list.
            List<JSONObject> temps = new ArrayList<>(list.subList(0, size));
            adapter.setNewData(temps);

            // The footer appears only when rows are still hidden. With 14 rows, clicks show 6,
            // then 12, then 14, and the last click takes min(6, 2) = 2 rows and removes the
            // footer.
            if (size < list.size()) {
                View footerView = LayoutInflater.from(activity).inflate(R.layout.layout_lsdz_footer, null);
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After the footer is removed, clicks that are already queued add nothing.
                        if (adapter.getData().size() < list.size()) {
                            int size = Math.min(6, list.size() - adapter.getData().size());
                            // Appends the next slice, starting where the shown rows end, then
                            // recomputes the summary for the larger set.
                            adapter.addData(list.subList(adapter.getData().size(), adapter.getData().size() + size));
                            initHistoryMatchDesc(teamId, teamName, homeDescId, adapter);

                            if (adapter.getData().size() >= list.size()) {
                                adapter.removeAllFooterView();
                            }
                        }
                    }
                });
                adapter.setFooterView(footerView);
            }
        } else
            adapter.setNewData(list);

        // The summary always covers only the rows shown now, so it grows as pages are added.
        initHistoryMatchDesc(teamId, teamName, homeDescId, adapter);
    }

    @SuppressLint("DefaultLocale")
    private void initHistoryMatchDesc(long teamId, String teamName, int homeDescId, FragmentFootballFenXi.LSDZAdapter adapter) {
        TextView homeDesc = (TextView) findViewById(homeDescId);

        if (homeDesc != null) {
            if (adapter.getData().size() > 1) {
                homeDesc.setVisibility(View.VISIBLE);

                String format = getStringSafe(R.string.basketball_h2h_hint);

                int matchCount = adapter.getData().size();

                // Rows whose oddsEurope result is "1" add to neither win nor lose but still count
                // in matchCount. Because of this, wins plus losses can be fewer than matchCount.
                int win = 0, lose = 0, goalCount = 0, missCount = 0, handicapWin = 0, overBig = 0;
                for (int i = 0, len = adapter.getData().size(); i < len; i++) {
                    JSONObject item = adapter.getData().get(i);
                    String oddsLet = null;
                    try {
                        // A split limit of 4 keeps any extra ';' parts in the last piece. Fewer
                        // than four parts, or a null field, throws, and the value stays null.
                        oddsLet = item.getString("oddsLet").split(";", 4)[3];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String oddsEurope = null;
                    try {
                        oddsEurope = item.getString("oddsEurope").split(";", 3)[2];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String bigsmall = null;
                    try {
                        bigsmall = item.getString("bigsmall").split(";", 4)[3];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A null result becomes "" and falls to default, so a row without a readable
                    // oddsEurope counts as a loss.
                    String oddsEurope2 = oddsEurope != null ? oddsEurope : "";
                    switch (oddsEurope2) {
                        case "3":
                            win++;
                            break;
                        case "1":

                            break;
                        default:
                            lose++;
                            break;
                    }

                    // Only "3" counts toward handicapWin, and only "3" in bigsmall counts toward
                    // overBig.
                    String oddsLet2 = oddsLet != null ? oddsLet : "";
                    if ("3".equals(oddsLet2)) {
                        handicapWin++;
                    }

                    String bigsmall2 = bigsmall != null ? bigsmall : "";
                    if ("3".equals(bigsmall2)) {
                        overBig++;
                    }

                    long id = item.getLong("homeId");
                    JSONArray score = item.getJSONArray("score");
                    try {
                        int fenshu, shifenshu;
                        // The score text is "a:b" with the home side after the colon, as
                        // convertScore also reads it. For "98:105", when teamId is the row's
                        // homeId, fenshu is 105 and shifenshu 98; otherwise the other way round.
                        if (teamId == id) {
                            fenshu = Integer.parseInt(score.getString(5).split(":", 2)[1]);
                            shifenshu = Integer.parseInt(score.getString(5).split(":", 2)[0]);
                        } else {
                            fenshu = Integer.parseInt(score.getString(5).split(":", 2)[0]);
                            shifenshu = Integer.parseInt(score.getString(5).split(":", 2)[1]);
                        }
                        // A row whose score fails to parse adds no points but still counts in
                        // matchCount. This lowers both averages.
                        goalCount += fenshu;
                        missCount += shifenshu;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // matchCount is at least 2 here, so the divisions below never divide by zero.
                String temp = format.replace("[matchCount]", "" + matchCount);
                temp = temp.replace("[homeName]", teamName);
                // Counts above 1 take the plural strings; 0 and 1 take the singular strings.
                temp = temp.replace("[result]", "<b><font color='#009223'>" + win + " " + (win > 1 ? getStringSafe(R.string.wins) : getStringSafe(R.string.win)) +"</font> <font color='#E00600'>" + lose + " " + (lose > 1 ? getStringSafe(R.string.losses) : getStringSafe(R.string.lose)) + "</font></b>");
                // %.1f uses the default locale, so the decimal separator follows the device
                // settings. For example, 420 points over 4 rows gives "105.0".
                temp = temp.replace("[goalAvg]", String.format("<b>%.1f</b>", ((double) goalCount / matchCount)));
                temp = temp.replace("[missAvg]", String.format("<b>%.1f</b>", ((double) missCount / matchCount)));
                // With 4 rows and 2 wins this gives 2 / 4 × 100 = 50.0, wrapped in bold green font
                // tags.
                temp = temp.replace("[winRate]", MessageBuilder.startWith("<b><font color='#009223'>").append(String.format("%.1f", ((double) win / (double) matchCount) * 100)).append("%</font></b>").toString());
                temp = temp.replace("[winOddsRate]", MessageBuilder.startWith("<b><font color='#009223'>").append(String.format("%.1f", ((double) handicapWin / (double) matchCount) * 100)).append("%</font></b>").toString());
                temp = temp.replace("[bigOddsRate]", MessageBuilder.startWith("<b><font color='#009223'>").append(String.format("%.1f", ((double) overBig / (double) matchCount) * 100)).append("%</font></b>").toString());

                // The template and the inserted values carry <b> and <font> tags, which
                // Html.fromHtml turns into styled text.
                homeDesc.setText(Html.fromHtml(temp));
            } else {
                homeDesc.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void notifyDescDataChanged(@Nullable JSONObject homeData, @Nullable JSONObject awayData) {
        if (homeData != null && awayData != null) {
            // The same win2lose pattern formats every win/loss pair in this method. CountFormatter
            // formats each count before insertion.
            String format = getStringSafe(R.string.win2lose);
            int win = homeData.getInteger("win");
            int lose = homeData.getInteger("lose");
            AppUiUtils.setText(this, R.id.homeResult,
                    String.format(format,
                            CountFormatter.format(win, ""),
                            CountFormatter.format(lose, "")));

            win = awayData.getInteger("win");
            lose = awayData.getInteger("lose");
            AppUiUtils.setText(this, R.id.awayResult,
                    String.format(format,
                            CountFormatter.format(win, ""),
                            CountFormatter.format(lose, "")));

            win = homeData.getInteger("win");
            lose = homeData.getInteger("lose");
            int win2 = awayData.getInteger("win");
            int lose2 = awayData.getInteger("lose");
            // Records are compared by win share: 30-10 gives 0.75 and 25-15 gives 0.625, so the
            // home text is coloured. With 0-0 the share is NaN, both comparisons are false, and
            // both texts stay black.
            float val1 = (float) win / (float) (win + lose);
            float val2 = (float) win2 / (float) (win2 + lose2);
            if (val1 > val2) {
                AppUiUtils.setTextColor(requireView(), R.id.homeResult, winColor);
                AppUiUtils.setTextColor(requireView(), R.id.awayResult, Color.BLACK);
            } else if (val1 < val2) {
                AppUiUtils.setTextColor(requireView(), R.id.homeResult, Color.BLACK);
                AppUiUtils.setTextColor(requireView(), R.id.awayResult, winColor);
            } else {
                AppUiUtils.setTextColor(requireView(), R.id.homeResult, Color.BLACK);
                AppUiUtils.setTextColor(requireView(), R.id.awayResult, Color.BLACK);
            }

            // Rank text is the part description run through AppConstants.toText with the rank
            // appended, in grey.
            AppUiUtils.setTextColor(this, R.id.homeDesc, 0xff999999);
            AppUiUtils.setText(this, R.id.homeDesc,
                    AppConstants.toText(homeData.getString("teamPartDesc")) + homeData.getString("rank"));

            AppUiUtils.setTextColor(this, R.id.awayDesc, 0xff999999);
            AppUiUtils.setText(this, R.id.awayDesc,
                    AppConstants.toText(awayData.getString("teamPartDesc")) + awayData.getString("rank"));

            // Win rates are compared as the raw integers the server sent.
            win = homeData.getInteger("winRate");
            AppUiUtils.setText(this, R.id.homeWinRate, win + "%");

            win2 = awayData.getInteger("winRate");
            AppUiUtils.setText(this, R.id.awayWinRate, win2 + "%");

            if (win > win2) {
                AppUiUtils.setTextColor(requireView(), R.id.homeWinRate, winColor);
                AppUiUtils.setTextColor(requireView(), R.id.awayWinRate, Color.BLACK);
            } else if (win < win2) {
                AppUiUtils.setTextColor(requireView(), R.id.homeWinRate, Color.BLACK);
                AppUiUtils.setTextColor(requireView(), R.id.awayWinRate, winColor);
            } else {
                AppUiUtils.setTextColor(requireView(), R.id.homeWinRate, Color.BLACK);
                AppUiUtils.setTextColor(requireView(), R.id.awayWinRate, Color.BLACK);
            }

            win = homeData.getInteger("state");
            // A positive state shows a win streak of that length, and a negative state shows a
            // losing streak of its absolute value; -3 gives "3" followed by the losing-streak
            // text. Zero shows the "none" string.
            AppUiUtils.setText(this, R.id.homeConsecutiveRecord, win > 0 ? win + getStringSafe(R.string.win_streak) : win < 0 ? -win + getStringSafe(R.string.lose_streak) : getStringSafe(R.string.none));

            win2 = awayData.getInteger("state");
            AppUiUtils.setText(this, R.id.awayConsecutiveRecord, win2 > 0 ? win2 + getStringSafe(R.string.win_streak) : win2 < 0 ? -win2 + getStringSafe(R.string.lose_streak) : getStringSafe(R.string.none));

            // Streaks are compared by signed value, so +1 beats -4 even though the losing streak
            // is longer.
            if (win > win2) {
                AppUiUtils.setTextColor(requireView(), R.id.homeConsecutiveRecord, winColor);
                AppUiUtils.setTextColor(requireView(), R.id.awayConsecutiveRecord, Color.BLACK);
            } else if (win < win2) {
                AppUiUtils.setTextColor(requireView(), R.id.homeConsecutiveRecord, Color.BLACK);
                AppUiUtils.setTextColor(requireView(), R.id.awayConsecutiveRecord, winColor);
            } else {
                AppUiUtils.setTextColor(requireView(), R.id.homeConsecutiveRecord, Color.BLACK);
                AppUiUtils.setTextColor(requireView(), R.id.awayConsecutiveRecord, Color.BLACK);
            }

            // The recent, at-home and away records below repeat the same format-and-compare steps
            // with their own field pairs.
            win = homeData.getInteger("nearWin");
            lose = homeData.getInteger("nearLose");
            AppUiUtils.setText(this, R.id.home10Record,
                    String.format(format,
                            CountFormatter.format(win, ""),
                            CountFormatter.format(lose, "")));

            win2 = awayData.getInteger("nearWin");
            lose2 = awayData.getInteger("nearLose");
            AppUiUtils.setText(this, R.id.away10Record,
                    String.format(format,
                            CountFormatter.format(win2, ""),
                            CountFormatter.format(lose2, "")));

            val1 = (float) win / (float) (win + lose);
            val2 = (float) win2 / (float) (win2 + lose2);
            if (val1 > val2) {
                AppUiUtils.setTextColor(requireView(), R.id.home10Record, winColor);
                AppUiUtils.setTextColor(requireView(), R.id.away10Record, Color.BLACK);
            } else if (val1 < val2) {
                AppUiUtils.setTextColor(requireView(), R.id.home10Record, Color.BLACK);
                AppUiUtils.setTextColor(requireView(), R.id.away10Record, winColor);
            } else {
                AppUiUtils.setTextColor(requireView(), R.id.home10Record, Color.BLACK);
                AppUiUtils.setTextColor(requireView(), R.id.away10Record, Color.BLACK);
            }

            win = homeData.getInteger("homeWin");
            lose = homeData.getInteger("homeLose");
            AppUiUtils.setText(this, R.id.homeAtHomeRecord,
                    String.format(format,
                            CountFormatter.format(win, ""),
                            CountFormatter.format(lose, "")));

            win2 = awayData.getInteger("homeWin");
            lose2 = awayData.getInteger("homeLose");
            AppUiUtils.setText(this, R.id.awayAtHomeRecord,
                    String.format(format,
                            CountFormatter.format(win2, ""),
                            CountFormatter.format(lose2, "")));

            val1 = (float) win / (float) (win + lose);
            val2 = (float) win2 / (float) (win2 + lose2);
            if (val1 > val2) {
                AppUiUtils.setTextColor(requireView(), R.id.homeAtHomeRecord, winColor);
                AppUiUtils.setTextColor(requireView(), R.id.awayAtHomeRecord, Color.BLACK);
            } else if (val1 < val2) {
                AppUiUtils.setTextColor(requireView(), R.id.homeAtHomeRecord, Color.BLACK);
                AppUiUtils.setTextColor(requireView(), R.id.awayAtHomeRecord, winColor);
            } else {
                AppUiUtils.setTextColor(requireView(), R.id.homeAtHomeRecord, Color.BLACK);
                AppUiUtils.setTextColor(requireView(), R.id.awayAtHomeRecord, Color.BLACK);
            }

            win = homeData.getInteger("awayWin");
            lose = homeData.getInteger("awayLose");
            AppUiUtils.setText(this, R.id.homeAtAwayRecord,
                    String.format(format,
                            CountFormatter.format(win, ""),
                            CountFormatter.format(lose, "")));

            win2 = awayData.getInteger("awayWin");
            lose2 = awayData.getInteger("awayLose");
            AppUiUtils.setText(this, R.id.awayAtAwayRecord,
                    String.format(format,
                            CountFormatter.format(win2, ""),
                            CountFormatter.format(lose2, "")));

            val1 = (float) win / (float) (win + lose);
            val2 = (float) win2 / (float) (win2 + lose2);
            if (val1 > val2) {
                AppUiUtils.setTextColor(requireView(), R.id.homeAtAwayRecord, winColor);
                AppUiUtils.setTextColor(requireView(), R.id.awayAtAwayRecord, Color.BLACK);
            } else if (val1 < val2) {
                AppUiUtils.setTextColor(requireView(), R.id.homeAtAwayRecord, Color.BLACK);
                AppUiUtils.setTextColor(requireView(), R.id.awayAtAwayRecord, winColor);
            } else {
                AppUiUtils.setTextColor(requireView(), R.id.homeAtAwayRecord, Color.BLACK);
                AppUiUtils.setTextColor(requireView(), R.id.awayAtAwayRecord, Color.BLACK);
            }
        } else {
            // Placeholder branch: only text is set, and the colours from any earlier fill stay as
            // they were.
            AppUiUtils.setText(this, R.id.homeDesc, "0");
            AppUiUtils.setText(this, R.id.awayDesc, "0");

            String format = getStringSafe(R.string.win2lose);
            AppUiUtils.setText(this, R.id.homeResult,
                    String.format(format, "0", "0"));
            AppUiUtils.setText(this, R.id.awayResult,
                    String.format(format, "0", "0"));

            AppUiUtils.setText(this, R.id.homeWinRate, "0%");
            AppUiUtils.setText(this, R.id.awayWinRate, "0%");

            AppUiUtils.setText(this, R.id.homeConsecutiveRecord, "0");
            AppUiUtils.setText(this, R.id.awayConsecutiveRecord, "0");

            AppUiUtils.setText(this, R.id.home10Record, "0-0");
            AppUiUtils.setText(this, R.id.away10Record, "0-0");

            AppUiUtils.setText(this, R.id.homeAtHomeRecord, "0-0");
            AppUiUtils.setText(this, R.id.awayAtHomeRecord, "0-0");

            AppUiUtils.setText(this, R.id.homeAtAwayRecord, "0-0");
            AppUiUtils.setText(this, R.id.awayAtAwayRecord, "0-0");
        }
    }

    /**
     * Fills the average stat comparison from the two standing objects, or zeros everywhere when
     * either is null. A missing numeric field throws when unboxed, which the callers catch,
     * leaving earlier rows updated.
     */
    private void notifyStandingDataChanged(@Nullable JSONObject homeStandingData, @Nullable JSONObject awayStandingData) throws Exception {
        if (homeStandingData != null && awayStandingData != null) {
            float val1 = homeStandingData.getFloat("score");
            float val2 = awayStandingData.getFloat("score");

            // Points use a fixed maximum of 150, so each team's bar shows points on that scale,
            // not as a share of the pair.
            initStandingProgress(homeScore, awayScore, val1, val2, 150, R.id.homedefen, R.id.awaydefen, "");

            val1 = homeStandingData.getFloat("rebound");
            val2 = awayStandingData.getFloat("rebound");
            // The other bars use the pair's sum as maximum, so the two bars share one scale.
            // Rebounds 45 vs 40 give a maximum of 85, and the home bar fills 45/85.
            initStandingProgress(homeBackboard, awayBackboard, val1, val2, val1 + val2, R.id.homelanban, R.id.awaylanban, "");

            val1 = homeStandingData.getFloat("helpAttack");
            val2 = awayStandingData.getFloat("helpAttack");
            initStandingProgress(homeAssist, awayAssist, val1, val2, val1 + val2, R.id.homezhugong, R.id.awayzhugong, "");

            val1 = homeStandingData.getFloat("rob");
            val2 = awayStandingData.getFloat("rob");
            initStandingProgress(homeSnatch, awaySnatch, val1, val2, val1 + val2, R.id.homeqiangduan, R.id.awayqiangduan, "");

            val1 = homeStandingData.getFloat("cover");
            val2 = awayStandingData.getFloat("cover");
            initStandingProgress(homeBlockAShot, awayBlockAShot, val1, val2, val1 + val2, R.id.homegaimao, R.id.awaygaimao, "");

            val1 = homeStandingData.getFloat("misplay");
            val2 = awayStandingData.getFloat("misplay");
            initStandingProgress(homeFault, awayFault, val1, val2, val1 + val2, R.id.homeshiwu, R.id.awayshiwu, "");

            val1 = homeStandingData.getFloat("shootRate");
            val2 = awayStandingData.getFloat("shootRate");
            // Percentages get null bars; only the two labels with a "%" suffix and their colours
            // are set.
            initStandingProgress(null, null, val1, val2, val1 + val2, R.id.hometoulanmingzhong, R.id.awaytoulanmingzhong, "%");

            val1 = homeStandingData.getFloat("threeHitRate");
            val2 = awayStandingData.getFloat("threeHitRate");
            initStandingProgress(null, null, val1, val2, val1 + val2, R.id.home3fmingzhong, R.id.away3fmingzhong, "%");

            val1 = homeStandingData.getFloat("punishBallHitRate");
            val2 = awayStandingData.getFloat("punishBallHitRate");
            initStandingProgress(null, null, val1, val2, val1 + val2, R.id.homefaqiumingzhong, R.id.awayfaqiumingzhong, "%");
        } else {
            // The points bars keep their maximum of 150 even when reset to zero.
            initStandingProgress(homeScore, awayScore, 0, 0, 150, R.id.homedefen, R.id.awaydefen, "");

            initStandingProgress(homeBackboard, awayBackboard, 0, 0, 0, R.id.homelanban, R.id.awaylanban, "");
            initStandingProgress(homeAssist, awayAssist, 0, 0, 0, R.id.homezhugong, R.id.awayzhugong, "");
            initStandingProgress(homeSnatch, awaySnatch, 0, 0, 0, R.id.homeqiangduan, R.id.awayqiangduan, "");
            initStandingProgress(homeBlockAShot, awayBlockAShot, 0, 0, 0, R.id.homegaimao, R.id.awaygaimao, "");
            initStandingProgress(homeFault, awayFault, 0, 0, 0, R.id.homeshiwu, R.id.awayshiwu, "");

            initStandingProgress(null, null, 0, 0, 0, R.id.hometoulanmingzhong, R.id.awaytoulanmingzhong, "%");
            initStandingProgress(null, null, 0, 0, 0, R.id.home3fmingzhong, R.id.away3fmingzhong, "%");
            initStandingProgress(null, null, 0, 0, 0, R.id.homefaqiumingzhong, R.id.awayfaqiumingzhong, "%");
        }
    }

    /**
     * Sets optional bar maximum and target, writes both labels, and colours the higher side. The
     * higher side gets winColor on its bar and label. A lower or equal side gets a light-grey bar
     * and black label.
     */
    private void initStandingProgress(@Nullable YCLineProgress homeProgress, @Nullable YCLineProgress awayProgress,
                                      float homeProgressVal, float awayProgressVal, float total, @IdRes int homeDescId, @IdRes int awayDescId, String suffix) throws Exception {
        if (homeProgress != null) {
            homeProgress.setMax(total);
            homeProgress.setTargetProgress(homeProgressVal);
        }
        if (awayProgress != null) {
            awayProgress.setMax(total);
            awayProgress.setTargetProgress(awayProgressVal);
        }

        // Float concatenation would print 0 as "0.0"; this shows "0" or "0%" instead. Non-zero
        // values keep one decimal place at least, so 45 becomes "45.0".
        AppUiUtils.setText(this, homeDescId, homeProgressVal == 0 ? "0" + suffix : homeProgressVal + suffix);
        AppUiUtils.setText(this, awayDescId, awayProgressVal == 0 ? "0" + suffix : awayProgressVal + suffix);

        if (homeProgressVal > awayProgressVal) {
            if (homeProgress != null)
                homeProgress.setProgressColor(winColor);

            AppUiUtils.setTextColor(this, homeDescId, winColor);
            if (awayProgress != null)
                awayProgress.setProgressColor(0xffd7d7d7);
        } else if (homeProgressVal < awayProgressVal) {
            if (homeProgress != null)
                homeProgress.setProgressColor(0xffd7d7d7);

            AppUiUtils.setTextColor(this, homeDescId, Color.BLACK);

            if (awayProgress != null)
                awayProgress.setProgressColor(winColor);

            AppUiUtils.setTextColor(this, awayDescId, winColor);

            // Returns early so the final line does not set the away label back to black after it
            // was given winColor.
            return;
        } else {
            if (homeProgress != null)
                homeProgress.setProgressColor(0xffd7d7d7);

            AppUiUtils.setTextColor(this, homeDescId, Color.BLACK);

            if (awayProgress != null)
                awayProgress.setProgressColor(0xffd7d7d7);
        }
        // Shared by the home-higher branch and the equal branch, both of which leave the away
        // label black.
        AppUiUtils.setTextColor(this, awayDescId, Color.BLACK);
    }

    private void showFirst() {
        // Nothing happens until every one of the five flags is set.
        if (initDescNet && initStandingNet && initHistoryMatchNet && initNearMatchNet && initFutrueMatchNet) {
            AppUiUtils.stopRefresh(refreshLayout);

            // Checking the alpha keeps later refreshes from running the fade again once the
            // content is fully shown.
            if (contentLayout.getAlpha() < 1f) {
                AppUiUtils.animateAlpha(contentLayout, 1f, 200, null);
            }
        }
    }

    /**
     * Basketball row handling for LSDZAdapter: opening a tapped match plus the odds and score
     * columns. It is static because it reads nothing from the fragment.
     */
    public static class HistoryMatchAdapter extends FragmentFootballFenXi.LSDZAdapter {

        public HistoryMatchAdapter(BaseActivity activity, String homeName) {
            super(activity, homeName);
        }

        @Override
        public void onMatchClick(View view) {
            // Relies on the tapped view's tag holding the row's JSONObject. TypeUtils.castToLong
            // accepts a number or a numeric string for matchId.
            JSONObject jsonObject = (JSONObject) view.getTag();
            BKMatchInfoActivity.startActivity(activity, TypeUtils.castToLong(jsonObject.get("matchId")), false, null);
        }

        @Override
        public void convertOdds(BaseViewHolder holder, JSONObject item) {
            // Each text column starts as "-" and changes only when the second field holds a value
            // other than "-".
            holder.setText(R.id.yaPan, "-");

            String handicapResult = null;
            try {
                // The second part is the line shown as text, formatted by getShowOddsString with
                // mode 0; the fourth part picks the icon. A null field or fewer parts throws here,
                // so the text stays "-" and the icon is hidden.
                String[] sss = item.getString("oddsLet").split(";", 4);
                handicapResult = sss[3];
                if (AppUiUtils.isNonEmptyString(sss[1]) && !"-".equals(sss[1])) {
                    holder.setText(R.id.yaPan, MainActivity.getShowOddsString(activity, Double.parseDouble(sss[1]), 0, true));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // In this BaseViewHolder, setGone(id, true) makes the view visible and false hides it.
            // The icon is shown first and hidden again only when no known code matches.
            holder.setGone(R.id.yaPanIv, true);
            // "3" shows win_icon, "1" over_icon and "0" lose_icon; any other value, including
            // null, hides the icon.
            if ("3".equals(handicapResult)) {
                holder.setImageResource(R.id.yaPanIv, R.mipmap.win_icon);
            } else if ("1".equals(handicapResult)) {
                holder.setImageResource(R.id.yaPanIv, R.mipmap.over_icon);
            } else if ("0".equals(handicapResult)) {
                holder.setImageResource(R.id.yaPanIv, R.mipmap.lose_icon);
            } else {
                holder.setGone(R.id.yaPanIv, false);
            }

            String winResult = null;
            try {
                // oddsEurope is split into at most three parts, and only the third is used, to
                // pick the icon.
                String[] split = item.getString("oddsEurope").split(";", 3);
                winResult = split[2];
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.setGone(R.id.ouPeiIv, true);
            if ("3".equals(winResult)) {
                holder.setImageResource(R.id.ouPeiIv, R.mipmap.win_icon);
            } else if ("1".equals(winResult)) {
                holder.setImageResource(R.id.ouPeiIv, R.mipmap.over_icon);
            } else if ("0".equals(winResult)) {
                holder.setImageResource(R.id.ouPeiIv, R.mipmap.lose_icon);
            } else {
                holder.setGone(R.id.ouPeiIv, false);
            }

            holder.setText(R.id.daXiaoQiu, "-");
            String bigSmallResult = null;
            try {
                // Same layout as oddsLet, except the line text uses mode 2.
                String[] sss = item.getString("bigsmall").split(";", 4);
                bigSmallResult = sss[3];
                if (AppUiUtils.isNonEmptyString(sss[1]) && !"-".equals(sss[1])) {
                    holder.setText(R.id.daXiaoQiu, MainActivity.getShowOddsString(activity, Double.parseDouble(sss[1]), 2, true));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.setGone(R.id.daXiaoQiuIv, true);
            if ("3".equals(bigSmallResult)) {
                // "3" maps to da_icon and "0" to xiao_icon here instead of the win and lose icons.
                holder.setImageResource(R.id.daXiaoQiuIv, R.mipmap.da_icon);
            } else if ("1".equals(bigSmallResult)) {
                holder.setImageResource(R.id.daXiaoQiuIv, R.mipmap.over_icon);
            } else if ("0".equals(bigSmallResult)) {
                holder.setImageResource(R.id.daXiaoQiuIv, R.mipmap.xiao_icon);
            } else {
                holder.setGone(R.id.daXiaoQiuIv, false);
            }
        }

        @Override
        public void convertScore(BaseViewHolder holder, JSONObject item) {
            try {
                JSONArray score = item.getJSONArray("score");
                String result = score.getString(5);
                int homeVal = Integer.parseInt(result.split(":", 2)[1]);
                int awayVal = Integer.parseInt(result.split(":", 2)[0]);
                holder.setText(R.id.homeScore, AppConstants.toText(Integer.valueOf(homeVal)));
                holder.setText(R.id.awayScore, AppConstants.toText(Integer.valueOf(awayVal)));

                if (homeVal > awayVal) {
                    holder.setTextColor(R.id.homeScore, 0xff56aa4b);
                    holder.setTextColor(R.id.awayScore, 0xff666666);
                } else if (homeVal < awayVal) {
                    holder.setTextColor(R.id.awayScore, 0xff56aa4b);
                    holder.setTextColor(R.id.homeScore, 0xff666666);
                } else {
                    holder.setTextColor(R.id.homeScore, 0xff333333);
                    holder.setTextColor(R.id.awayScore, 0xff666666);
                }
            } catch (Exception e) {
                // A missing array, a missing element or non-numeric text shows "-" on both sides
                // in light grey.
                holder.setText(R.id.homeScore, "-");
                holder.setText(R.id.awayScore, "-");
                holder.setTextColor(R.id.homeScore, 0xff999999);
                holder.setTextColor(R.id.awayScore, 0xff999999);
            }

            try {
                JSONArray score = item.getJSONArray("score");
                // The fifth element is read the same way for the half scores. Both views are shown
                // only when it parses and are hidden otherwise.
                String result = score.getString(4);

                int homeVal = Integer.parseInt(result.split(":", 2)[1]);
                int awayVal = Integer.parseInt(result.split(":", 2)[0]);

                holder.setText(R.id.homeHalfScore, AppConstants.toText(Integer.valueOf(homeVal)));
                holder.setText(R.id.awayHalfScore, AppConstants.toText(Integer.valueOf(awayVal)));

                holder.setGone(R.id.homeHalfScore, true);
                holder.setGone(R.id.awayHalfScore, true);
            } catch (Exception e) {
                holder.setGone(R.id.homeHalfScore, false);
                holder.setGone(R.id.awayHalfScore, false);
            }
        }
    }

    /**
     * Not static, because convertDay reads the fragment's currentMatchTimeMillis and
     * getStringSafe.
     */
    public class FutureMatchAdapter extends FragmentFootballFenXi.WLSCAdapter {
        /**
         * Milliseconds in one day (86,400,000), held as a double so the division below keeps the
         * fraction until the int cast truncates it.
         */
        private double dayMillis = 24 * 60 * 60 * 1000;

        public FutureMatchAdapter(BaseActivity activity, String homeName) {
            super(activity, homeName);
        }

        @Override
        public void onItemClick(View view, JSONObject item) {
            // The fixture's matchId opens the match screen, with -1 as the last argument where
            // HistoryMatchAdapter passes null.
            BKMatchInfoActivity.startActivity(activity, item.getLong("matchId"), false, -1);
        }

        @Override
        public void convertDay(BaseViewHolder holder, JSONObject item) {
            try {
                long timeMillis = item.getLong("matchTimeInMillis");
                Date date = new Date(timeMillis);
                // Formatting to yyyy-MM-dd and parsing back drops the time of day, so the gap is
                // measured from the start of the fixture's date.
                String temp = AppUiUtils.formatDate(date, "yyyy-MM-dd");
                holder.setText(R.id.date, AppUiUtils.formatDate(date, getStringSafe(R.string.date_format_1)));

                long millis = AppUiUtils.parseTimeMillis(temp, "yyyy-MM-dd");
                // The gap is the absolute difference in whole days, with at least 1 shown. 2.6
                // days gives 2, and 0.4 days truncates to 0, which is shown as 1.
                holder.setText(R.id.days, Math.max(1, (int) (Math.abs(currentMatchTimeMillis - millis) / dayMillis)) + getStringSafe(R.string.day));
            } catch (Exception e) {
                // A missing or unparseable match time shows "--:--" as the date, and the days text
                // is not rewritten.
                holder.setText(R.id.date, "--:--");
            }
        }
    }
}

/*
 * Shows the overview tab for one football match: team header, venue and weather rows, attack and
 * shot gauges, an event timeline, a momentum chart, the top-rated player of each side, a
 * floating-window pin toggle and at most one ad. Match fields arrive as a JSON string in the
 * fragment arguments and live in info, which a local broadcast can replace with fresher data for
 * the same match. Five separate POST requests fill the sections, and each one's onAfter sets a
 * first-load flag; firstShow fades the content in once all five have finished. Later broadcasts
 * raise per-section counters, so tryRefresh refetches each section at its own rate.
 */
package com.app.alescore.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.FBMatchInfoActivity;
import com.app.alescore.FBMatchPlayerInfoActivity;
import com.app.alescore.FootballPlayerInfoActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.app.MyApp;
import com.app.alescore.bean.FloatMatch;
import com.app.alescore.service.FloatService;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.MatchChartView;
import com.app.alescore.widget.YCCircleProgress;
import com.app.alescore.widget.YCLineProgress;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.supascore.app.R;

import java.util.List;

import unnamed.AppConstants;
import okhttp3.Call;
import unnamed.CoroutineUtils;
import unnamed.DialogUtils;
import unnamed.GlideLoader;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.zhy.http.okhttp.callback.Callback;

/**
 * Extends LazyFragment, so the first network load waits for onFirstUserVisible instead of running
 * at view creation. activity, findViewById, getArgs, showToast and getStringSafe come from that
 * base class.
 */
public class FragmentFootballSaiKuang extends LazyFragment {
    /**
     * Current match fields, or null when the fragment was built without match data. Every loader
     * and the receiver check it first, and an ACTION_ON_NEW_MATCH_INFO broadcast for the same
     * match replaces it wholesale.
     */
    private JSONObject info;

    /**
     * onViewCreated creates at most one of these two ad views, so the lifecycle callbacks
     * null-check both.
     */
    private AdView adView;
    private MaxAdView maxAdView;

    /**
     * Item type for events whose eventType is not in MyAdapter.types. It maps to the plain init
     * layout, which convert leaves unbound.
     */
    private static final int SPORT_TYPE = 0;
    /**
     * Synthetic timeline rows built in initEventNet. They are numbered above every server event
     * type listed in MyAdapter.types, so they cannot clash with them.
     */
    private static final int TYPE_NO_START = 101;
    private static final int TYPE_MATCH_START = 102;
    private static final int TYPE_MATCH_END = 103;

    private ImageView floatIv;

    /**
     * Copies only the listed keys into a fresh JSONObject and stores it as a JSON string under
     * "info"; any other key in the source object is dropped. With null input the bundle gets no
     * "info" entry, and the fragment then relies on the null checks around info.
     */
    public static FragmentFootballSaiKuang newInstance(JSONObject info) {

        Bundle args = new Bundle();
        if (info != null) {
            JSONObject param = new JSONObject();
            param.put("matchId", info.get("matchId"));
            param.put("status", info.get("status"));
            param.put("homeId", info.get("homeId"));
            param.put("homeLogo", info.get("homeLogo"));
            param.put("homeName", info.get("homeName"));
            param.put("awayId", info.get("awayId"));
            param.put("awayLogo", info.get("awayLogo"));
            param.put("awayName", info.get("awayName"));
            param.put("spectator", info.get("spectator"));
            param.put("venue", info.get("venue"));
            param.put("referee", info.get("referee"));
            param.put("weather", info.get("weather"));
            param.put("temperature", info.get("temperature"));
            param.put("wind", info.get("wind"));
            param.put("pressure", info.get("pressure"));
            param.put("humidity", info.get("humidity"));
            args.putString("info", param.toJSONString());
        }
        FragmentFootballSaiKuang fragment = new FragmentFootballSaiKuang();
        fragment.setArguments(args);
        return fragment;
    }

    private View contentLayout;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Last row list built by initEventNet, also handed to the adapter as its data.
     */
    private List<JSONObject> eventList;
    private MyAdapter adapter;

    /**
     * Ring gauges for attacks, dangerous attacks and possession; the two bars below are for shots
     * on and off target. All five follow the same colour and max/progress rules in
     * notifyStandingDataChanged.
     */
    private YCCircleProgress jinGongProgress;
    private YCCircleProgress jinGongWeiXianProgress;
    private YCCircleProgress kongQiuProgress;

    private YCLineProgress jinQiuProgress;
    private YCLineProgress pianQiuProgress;

    private MatchChartView matchChartView;

    private View floatCard;

    private View chartCard;

    private View bestPlayerCard;

    /**
     * Registered in onViewCreated and unregistered in onDestroy. It handles two actions: fresher
     * match info for this match, and the pinned state of a floating window.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_ON_NEW_MATCH_INFO":
                    JSONObject temp = JSON.parseObject(intent.getStringExtra("matchInfo"));
                    // Ignores info for any other match, and ignores everything when this fragment
                    // has no match. A matching payload replaces info completely, and tryRefresh
                    // may then refetch sections.
                    if (info == null || temp == null || info.getLongValue("matchId") != temp.getLongValue("matchId")) {
                        CoroutineUtils.logDebug("matchId不一致，跳过！！！");
                        return;
                    }
                    info = temp;
                    notifyInfoChanged();
                    tryRefresh();
                    break;
                case "ACTION_ON_MATCH_FLOAT_STATUS_CHANGED":
                    // Missing extras default to -1, so a broadcast without sportType fails the
                    // sport check below and is ignored.
                    long matchId = intent.getLongExtra("matchId", -1);
                    int sportType = intent.getIntExtra("sportType", -1);
                    int status = intent.getIntExtra("floatStatus", -1);
                    if (info == null) {
                        return;
                    }
                    if (matchId != info.getLong("matchId")) {
                        return;
                    }
                    // Only sport type 0 is handled, the same type this fragment passes to
                    // FloatService when it pins or looks up a match.
                    if (sportType != 0) {
                        return;
                    }
                    // floatStatus 1 shows the filled pin icon and any other value shows the
                    // outline icon. Either way the card bounces, and a failure to start the
                    // animation is only logged.
                    if (status == 1) {
                        floatIv.setImageResource(R.mipmap.ic_float_full);
                        try {
                            AppUiUtils.bounceView(floatCard).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        floatIv.setImageResource(R.mipmap.ic_float);
                        try {
                            AppUiUtils.bounceView(floatCard).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before the view exists, so info is already set when
        // onViewCreated fills the header.
        JSONObject args = getArgs();
        JSONObject param = JSON.parseObject(args.getString("info"));
        this.info = param;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_football_sai_kuang, container, false);
    }

    /**
     * Each counter counts same-match broadcasts since its section last fetched. initNet refetches
     * a section once its counter reaches its starting value: standings on every broadcast, events
     * every second one, chart and player rating every seventh. Starting at the threshold makes the
     * first initNet fetch everything. Example: after a chart fetch chartCount is 0; six tryRefresh
     * calls raise it to 6, and the seventh raises it to 7 and refetches the chart.
     */
    private long standingCount = 1;//积分榜轮询
    private long eventCount = 2;//赛况轮询
    private long chartCount = 7;//走势图轮询
    private long pointCount = 7;//球员评分轮询

    /**
     * Each flag is set in its request's onAfter, whether the request succeeded or failed.
     * firstShow waits until all five are true before revealing the content.
     */
    private boolean firstStandingNet = false;
    private boolean firstEventNet = false;
    private boolean firstChartNet = false;
    private boolean firstChartEventNet = false;
    private boolean firstPointNet = false;

    /**
     * Binds the views, gives the gauges neutral values, fills the header and weather rows from
     * info, registers the receiver and inserts an ad. No request runs here; the first load starts
     * in onFirstUserVisible.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // Pull-to-refresh calls four loaders directly and bypasses the counter checks in initNet.
        // The best-player request is not repeated, and silent=true keeps failures from showing
        // toasts.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initStandingNet(true);
                initEventNet(true);
                initChartNet(true);
                initChartEventNet(true);
            }
        });
        jinGongProgress = findViewById(R.id.jinGongProgress);
        jinGongWeiXianProgress = findViewById(R.id.jinGongWeiXianProgress);
        kongQiuProgress = findViewById(R.id.kongQiuProgress);
        // The 3.5dp width is converted to pixels once and shared by the three rings, so they match
        // at any screen density.
        float strokeWidth = AppUiUtils.dpToPx(activity, 3.5f);
        jinGongProgress.setStrokeWidth(strokeWidth);
        jinGongWeiXianProgress.setStrokeWidth(strokeWidth);
        kongQiuProgress.setStrokeWidth(strokeWidth);
        jinQiuProgress = findViewById(R.id.jinQiuProgress);
        pianQiuProgress = findViewById(R.id.pianQiuProgress);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The adapter starts with no data; initEventNet supplies the rows later through
        // setNewData.
        adapter = new MyAdapter();
        adapter.bindToRecyclerView(recyclerView);

        chartCard = findViewById(R.id.chartCard);
        // The chart and best-player cards start hidden and are shown only when their request
        // returns usable data.
        chartCard.setVisibility(View.GONE);

        bestPlayerCard = findViewById(R.id.bestPlayerCard);
        bestPlayerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the match page at index 4. FBMatchInfoActivity defines what that index
                // selects.
                FBMatchInfoActivity.startPage(activity, 4);
            }
        });
        bestPlayerCard.setVisibility(View.GONE);

        contentLayout = findViewById(R.id.contentLayout);

        // The content stays transparent until firstShow fades it in, so half-loaded sections are
        // not seen.
        contentLayout.setAlpha(0);

        floatCard = findViewById(R.id.floatCard);
        floatCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With overlay permission the card toggles this match's floating window. An
                // unpinned match is added unless the database already stores 20 or more pins, and
                // a pinned one is removed. The icon is not changed here; the receiver updates it
                // on ACTION_ON_MATCH_FLOAT_STATUS_CHANGED.
                if (AppUiUtils.hasOverlayPermission(activity)) {
                    FloatMatch find = FloatService.findFloatMatch(info.getLong("matchId"), 0);
                    if (find == null) {
                        long count = MyApp.instance.getDaoSession().getFloatMatchDao().count();
                        if (count >= 20) {
                            showToast(getStringSafe(R.string.pin_max_toast));
                        } else {
                            FloatService.addFloatMatch(activity, info.getLong("matchId"), 0);
                        }
                    } else {
                        FloatService.Companion.removeFloatMatch(activity, find);
                    }
                } else {
                    // Without permission, Android 6.0 and later open the system overlay-permission
                    // screen for this package, and older versions do nothing on tap. If that
                    // settings screen cannot be started, the exception is caught and logged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent s = new Intent();
                        s.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        s.setData(Uri.parse("package:" + activity.getPackageName()));
                        try {
                            startActivity(s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
        floatIv = findViewById(R.id.floatIv);
        floatCard.setVisibility(View.GONE);
        // Everything that reads info is skipped when there is no match data. The gauges still get
        // their neutral defaults after this block.
        if (info != null) {
            int status = FragmentMainFootballPage.toLocalStatus(info.getInteger("status"));
            // The pin card appears only for local status 1, which initEventNet treats as not
            // started, or status 0, which gets a start row but no end row there.
            if (status == 1 || status == 0) {
                floatCard.setVisibility(View.VISIBLE);
            }
            // The first icon comes from the stored pin state; later changes arrive by broadcast.
            if (FloatService.findFloatMatch(info.getLong("matchId"), 0) == null) {
                floatIv.setImageResource(R.mipmap.ic_float);
            } else {
                floatIv.setImageResource(R.mipmap.ic_float_full);
            }
            ImageView homeLogo = findViewById(R.id.homeLogo);
            ((RequestBuilder) GlideLoader.load(info, "homeLogo", Glide.with(this), R.mipmap.fb_team_default))
                    .into(homeLogo);
            com.app.alescore.util.AppUiUtils.setText(this, R.id.homeName, info.getString("homeName"));
            ImageView awayLogo = findViewById(R.id.awayLogo);
            ((RequestBuilder) GlideLoader.load(info, "awayLogo", Glide.with(this), R.mipmap.fb_team_default))
                    .into(awayLogo);
            com.app.alescore.util.AppUiUtils.setText(this, R.id.awayName, info.getString("awayName"));
            // 参赛信息
            com.app.alescore.util.AppUiUtils.setText(this, R.id.guanZhong, info.getString("spectator"));
            // The spectator row hides both for an empty value and for the literal "0". The venue
            // and referee rows hide only when their value is empty.
            com.app.alescore.util.AppUiUtils.setVisible(this, R.id.guanZhongView, AppUiUtils.isNonEmptyString(info.getString("spectator")) && !"0".equals(info.getString("spectator")));
            com.app.alescore.util.AppUiUtils.setText(this, R.id.changGuan, info.getString("venue"));
            com.app.alescore.util.AppUiUtils.setVisible(this, R.id.changGuanView, AppUiUtils.isNonEmptyString(info.getString("venue")));
            com.app.alescore.util.AppUiUtils.setText(this, R.id.caiPan, info.getString("referee"));
            com.app.alescore.util.AppUiUtils.setVisible(this, R.id.caiPanView, AppUiUtils.isNonEmptyString(info.getString("referee")));
            // 天气信息
            com.app.alescore.util.AppUiUtils.setVisible(this, R.id.tianQiView, AppUiUtils.isNonEmptyString(info.getString("weather")));
            // Each present part is appended followed by the comma string and a space. Weather
            // codes 1 to 13 map to names, and any other code adds only the separator. Example:
            // weather "3" with temperature "20" builds the rain name, comma, space, the
            // temperature label, a space, 20, comma and space before trimming.
            StringBuilder tianQiStr = new StringBuilder();
            if (AppUiUtils.isNonEmptyString(info.getString("weather"))) {
                switch (info.getString("weather")) {
                    case "1":
                        tianQiStr.append(getStringSafe(R.string.partly_cloudy));
                        break;
                    case "2":
                        tianQiStr.append(getStringSafe(R.string.cloudy));
                        break;
                    case "3":
                        tianQiStr.append(getStringSafe(R.string.rain));
                        break;
                    case "4":
                        tianQiStr.append(getStringSafe(R.string.snow));
                        break;
                    case "5":
                        tianQiStr.append(getStringSafe(R.string.clear_weather));
                        break;
                    case "6":
                        tianQiStr.append(getStringSafe(R.string.thunderstorm));
                        break;
                    case "7":
                        tianQiStr.append(getStringSafe(R.string.cloudy2));
                        break;
                    case "8":
                        tianQiStr.append(getStringSafe(R.string.mist));
                        break;
                    case "9":
                        tianQiStr.append(getStringSafe(R.string.cloudy_rain));
                        break;
                    case "10":
                        tianQiStr.append(getStringSafe(R.string.cloudy_rain2));
                        break;
                    case "11":
                        tianQiStr.append(getStringSafe(R.string.cloudy_rain_thunderstorm));
                        break;
                    case "12":
                        tianQiStr.append(getStringSafe(R.string.partly_cloudy_rain_thunderstorm));
                        break;
                    case "13":
                        tianQiStr.append(getStringSafe(R.string.fog));
                        break;
                }
                tianQiStr.append(getStringSafe(R.string.comma)).append(" ");
            }
            if (AppUiUtils.isNonEmptyString(info.getString("temperature"))) {
                tianQiStr.append(getStringSafe(R.string.temperature)).append(" ").append(info.getString("temperature")).append(getStringSafe(R.string.comma)).append(" ");
            }
            if (AppUiUtils.isNonEmptyString(info.getString("wind"))) {
                tianQiStr.append(getStringSafe(R.string.wind_speed)).append(" ").append(info.getString("wind")).append(getStringSafe(R.string.comma)).append(" ");
            }
            if (AppUiUtils.isNonEmptyString(info.getString("pressure"))) {
                tianQiStr.append(getStringSafe(R.string.pressure)).append(" ").append(info.getString("pressure")).append(getStringSafe(R.string.comma)).append(" ");
            }
            if (AppUiUtils.isNonEmptyString(info.getString("humidity"))) {
                tianQiStr.append(getStringSafe(R.string.humidity)).append(" ").append(info.getString("humidity")).append(getStringSafe(R.string.comma)).append(" ");
            }
            // Drops the last two characters, which are the final space and a one-character comma.
            // When no part is present the builder is empty, and the tianQi text keeps its layout
            // value.
            if (tianQiStr.length() > 1) {
                String content = tianQiStr.substring(0, tianQiStr.length() - 2);
                com.app.alescore.util.AppUiUtils.setText(this, R.id.tianQi, content);
            }
        }

        // A neutral half state of 1 of 2, shown until standings arrive and reused whenever a total
        // is zero.
        jinGongProgress.initProgress(1, 2);
        jinGongWeiXianProgress.initProgress(1, 2);
        kongQiuProgress.initProgress(1, 2);
        jinQiuProgress.initProgress(1, 2);
        pianQiuProgress.initProgress(1, 2);

        notifyInfoChanged();

        // The event strip height is 20dp converted to pixels; the other chart settings go straight
        // to MatchChartView.
        matchChartView = findViewById(R.id.matchChartView);
        matchChartView.setLabelStep(15);
        matchChartView.setMinValues(120);
        matchChartView.setEventAreaHeight(AppUiUtils.dpToPx(activity, 20));

        IntentFilter filter = new IntentFilter("ACTION_ON_NEW_MATCH_INFO");
        filter.addAction("ACTION_ON_MATCH_FLOAT_STATUS_CHANGED");
        // Unregistering first stops a recreated view from registering the same receiver twice,
        // which would make it handle each broadcast twice.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter);

        // The ad is inserted only when the container exists and holds no child yet, so this
        // container gets at most one ad view.
        FrameLayout frameLayout = findViewById(R.id.adLayout2);
        if (frameLayout != null) {
            if (frameLayout.getChildCount() == 0) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = AppUiUtils.dpToPx(activity, 10);
                final String msg = AppConstants.NETWORK_ERROR_MESSAGE;
                // AdMob is used when it is allowed for this placement, otherwise AppLovin, and
                // with neither no ad is added. Both views start GONE and become visible only in
                // their onAdLoaded callback, so a failed load leaves no empty block.
                if (MainActivity.canShowAdMob(activity, "banner_large_overview_football")) {
                    adView = new AdView(activity);
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adView.setAdUnitId(getStringSafe(R.string.banner_test_ad_id));
                    adView.setVisibility(View.GONE);
                    adView.setAdListener(new AdListener(){

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            adView.setVisibility(View.VISIBLE);
                        }
                    });
                    adView.loadAd(new AdRequest.Builder().build());
                    frameLayout.addView(adView, layoutParams);
                } else if (MainActivity.canShowAppLovin(activity, "banner_large_overview_football")) {
                    maxAdView = new MaxAdView("-", MaxAdFormat.MREC, activity);
                    // The MREC adaptive size is reported in dp and converted to pixels for the
                    // view height.
                    int height2 = AppUiUtils.dpToPx(activity, MaxAdFormat.MREC.getAdaptiveSize(activity).getHeight());
                    maxAdView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height2));
                    maxAdView.setBackgroundColor(Color.TRANSPARENT);
                    maxAdView.setVisibility(View.GONE);
                    maxAdView.setListener(new MaxAdViewAdListener(){
                        @Override
                        public void onAdLoaded(MaxAd ad) {
                            maxAdView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdLoadFailed(String adUnitId, MaxError error) {

                        }

                        @Override
                        public void onAdDisplayed(MaxAd ad) {

                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                        }

                        @Override
                        public void onAdHidden(MaxAd ad) {

                        }

                        @Override
                        public void onAdClicked(MaxAd ad) {

                        }

                        @Override
                        public void onAdExpanded(MaxAd ad) {

                        }

                        @Override
                        public void onAdCollapsed(MaxAd ad) {

                        }
                    });
                    maxAdView.loadAd();
                    frameLayout.addView(maxAdView, layoutParams);
                } else {
                    return;
                }

            }
        }
    }

    /**
     * Called from every request's onAfter. It fades the content to full opacity over 200ms only
     * when all five first-load flags are set and the content is not yet opaque, so later refreshes
     * do not animate it again.
     */
    private void firstShow() {
        if (firstStandingNet && firstEventNet && firstChartNet && firstChartEventNet && firstPointNet) {
            if (contentLayout.getAlpha() < 1f) {
                AppUiUtils.animateAlpha(contentLayout, 1f, 200, null);
            }
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Shows the spinner, then loads the sections. The counters still hold their starting
        // thresholds, so all five requests go out, and failures in standings, events and player
        // ratings show toasts.
        AppUiUtils.startRefresh(refreshLayout, null);
        initNet(false);
    }

    /**
     * Fetches each section whose counter has reached its threshold, and each loader resets its own
     * counter to 0 when it starts. Without match data it only stops the spinner.
     */
    private void initNet(boolean silent) {
        if (info == null) {
            AppUiUtils.stopRefresh(refreshLayout);
            return;
        }
        if (standingCount >= 1) {
            initStandingNet(silent);
        }
        if (eventCount >= 2) {
            initEventNet(silent);
        }
        if (chartCount >= 7) {
            initChartNet(silent);
            // Chart events share chartCount with the chart data, because initChartEventNet has no
            // counter of its own.
            initChartEventNet(silent);
        }
        if (pointCount >= 7) {
            initPointNet(silent);
        }
    }

    /**
     * Posts getMatchStanding for this match. The body is parsed into plain JSON, and when code is
     * "1" the teamStandingMap is passed to notifyStandingDataChanged, where a null map resets the
     * two attack gauges. Exceptions while applying the data are logged instead of leaving
     * onResponse.
     */
    private void initStandingNet(boolean silent) {
        if (info == null) {
            return;
        }
        // The counter resets when the request is sent, not when it succeeds, so after a failed
        // fetch the section waits the full interval again.
        standingCount = 0;
        JSONObject param = com.app.alescore.MainActivity.createCommonForNet(activity, "getMatchStanding");
        param.put("matchId", info.getLong("matchId"));
        String postStr = param.toJSONString();
        PostStringRequest httpRequest = new PostStringRequest("https://api.matchdata.example/league/data", null, null, null, postStr, null, 0);

        HttpClient httpClient = new HttpClient(httpRequest);
        httpClient.enqueue(new Callback() {
            @Override
            public void onResponse(Object response, int id) {
                JSONObject jsonObject = (JSONObject) response;
                if (jsonObject != null) {
                    String code = jsonObject.getString("code");
                    if ("1".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            JSONObject teamStanding = data.getJSONObject("teamStandingMap");
                            try {
                                notifyStandingDataChanged(teamStanding);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public Object parseNetworkResponse(Response httpResponse, int id) throws Exception {
                return JSON.parse(httpResponse.body().string());
            }

            @Override
            public void onAfter(int id) {
                AppUiUtils.stopRefresh(refreshLayout);
                firstStandingNet = true;
                firstShow();
            }

            @Override
            public void onError(Call call, Exception exception, int id) {
                exception.printStackTrace();
                // silent suppresses the toast for refreshes started by broadcasts or
                // pull-to-refresh; the first visible load passes false.
                if (!silent) {
                    showToast(AppConstants.NETWORK_ERROR_MESSAGE);
                }
            }
        });
    }

    /**
     * Status 1 draws both fill and track in light grey. Any other status uses the home colour for
     * the fill and the away colour for the track. Each gauge's max is home plus away and its
     * progress is the home value: 30 home and 20 away attacks give max 50 and progress 30, a 60%
     * home share. A zero total falls back to 1 of 2.
     */
    private void notifyStandingDataChanged(JSONObject teamStanding) {
        int status = FragmentMainFootballPage.toLocalStatus(info.getInteger("status"));
        int in;
        int out = Color.LTGRAY;
        if (status == 1) {
            in = Color.LTGRAY;
        } else {
            in = getResources().getColor(R.color.colorHome);
            out = getResources().getColor(R.color.colorAway);
        }
        jinGongProgress.setBgColor(out);
        jinGongWeiXianProgress.setBgColor(out);
        kongQiuProgress.setBgColor(out);
        jinQiuProgress.setBgColor(out);
        pianQiuProgress.setBgColor(out);

        jinGongProgress.setProgressColor(in);
        jinGongWeiXianProgress.setProgressColor(in);
        kongQiuProgress.setProgressColor(in);
        jinQiuProgress.setProgressColor(in);
        pianQiuProgress.setProgressColor(in);
        // Without a standings map only attacks and dangerous attacks reset to zero; the other
        // gauges and counts keep their previous values.
        if (teamStanding == null) {
            jinGongProgress.initProgress(1, 2);
            com.app.alescore.util.AppUiUtils.setText(this, R.id.jinGongHome, "0");
            com.app.alescore.util.AppUiUtils.setText(this, R.id.jinGongAway, "0");
            jinGongWeiXianProgress.initProgress(1, 2);
            com.app.alescore.util.AppUiUtils.setText(this, R.id.jinGongWeiXianHome, "0");
            com.app.alescore.util.AppUiUtils.setText(this, R.id.jinGongWeiXianAway, "0");
        } else {
            // Team entries are keyed by team id as a string. If either side is missing, nothing
            // below is updated.
            JSONObject homeInfo = teamStanding.getJSONObject(info.getString("homeId"));
            JSONObject awayInfo = teamStanding.getJSONObject(info.getString("awayId"));
            if (homeInfo != null && awayInfo != null) {
                // getInteger returns a boxed value, so a missing field throws when it is unboxed
                // here. The caller's try/catch logs it, and the widgets after that point keep
                // their old values.
                int homeAttack = homeInfo.getInteger("attack");
                int awayAttack = awayInfo.getInteger("attack");
                com.app.alescore.util.AppUiUtils.setText(this, R.id.jinGongHome, "" + homeAttack);
                com.app.alescore.util.AppUiUtils.setText(this, R.id.jinGongAway, "" + awayAttack);
                int total = homeAttack + awayAttack;
                if (total == 0) {
                    jinGongProgress.initProgress(1, 2);
                } else {
                    jinGongProgress.setMax(total);
                    jinGongProgress.setTargetProgress(homeAttack);
                }
                int homeDangerousAttack = homeInfo.getInteger("dangerousAttack");
                int awayDangerousAttack = awayInfo.getInteger("dangerousAttack");
                com.app.alescore.util.AppUiUtils.setText(this, R.id.jinGongWeiXianHome, "" + homeDangerousAttack);
                com.app.alescore.util.AppUiUtils.setText(this, R.id.jinGongWeiXianAway, "" + awayDangerousAttack);
                int total2 = homeDangerousAttack + awayDangerousAttack;
                if (total2 == 0) {
                    jinGongWeiXianProgress.initProgress(1, 2);
                } else {
                    jinGongWeiXianProgress.setMax(total2);
                    jinGongWeiXianProgress.setTargetProgress(homeDangerousAttack);
                }
                int homeControl = homeInfo.getInteger("control");
                int awayControl = awayInfo.getInteger("control");
                // Possession is shown with a percent sign, while its gauge uses the same
                // home-share rule as the counts.
                com.app.alescore.util.AppUiUtils.setText(this, R.id.kongQiuHome, homeControl + "%");
                com.app.alescore.util.AppUiUtils.setText(this, R.id.kongQiuAway, awayControl + "%");
                int total3 = homeControl + awayControl;
                if (total3 == 0) {
                    kongQiuProgress.initProgress(1, 2);
                } else {
                    kongQiuProgress.setMax(total3);
                    kongQiuProgress.setTargetProgress(homeControl);
                }
                int homeShootOn = homeInfo.getInteger("shootOn");
                int awayShootOn = awayInfo.getInteger("shootOn");
                com.app.alescore.util.AppUiUtils.setText(this, R.id.jinQiuHome, "" + homeShootOn);
                com.app.alescore.util.AppUiUtils.setText(this, R.id.jinQiuAway, "" + awayShootOn);
                int total4 = homeShootOn + awayShootOn;
                if (total4 == 0) {
                    jinQiuProgress.initProgress(1, 2);
                } else {
                    jinQiuProgress.setMax(total4);
                    jinQiuProgress.setTargetProgress(homeShootOn);
                }
                int homeShotMiss = homeInfo.getInteger("shotMiss");
                int awayShotMiss = awayInfo.getInteger("shotMiss");
                com.app.alescore.util.AppUiUtils.setText(this, R.id.pianQiuHome, "" + homeShotMiss);
                com.app.alescore.util.AppUiUtils.setText(this, R.id.pianQiuAway, "" + awayShotMiss);
                int total5 = homeShotMiss + awayShotMiss;
                if (total5 == 0) {
                    pianQiuProgress.initProgress(1, 2);
                } else {
                    pianQiuProgress.setMax(total5);
                    pianQiuProgress.setTargetProgress(homeShotMiss);
                }
                // Corners and yellow and red cards are shown as text, and an empty or missing
                // value is shown as "0".
                com.app.alescore.util.AppUiUtils.setText(this, R.id.jqHome, android.text.TextUtils.isEmpty(homeInfo.getString("cornerKick")) ? "0" : homeInfo.getString("cornerKick"));
                com.app.alescore.util.AppUiUtils.setText(this, R.id.huangPaiHome, android.text.TextUtils.isEmpty(homeInfo.getString("ycard")) ? "0" : homeInfo.getString("ycard"));
                com.app.alescore.util.AppUiUtils.setText(this, R.id.hongPaiHome, android.text.TextUtils.isEmpty(homeInfo.getString("rcard")) ? "0" : homeInfo.getString("rcard"));
                com.app.alescore.util.AppUiUtils.setText(this, R.id.jqAway, android.text.TextUtils.isEmpty(awayInfo.getString("cornerKick")) ? "0" : awayInfo.getString("cornerKick"));
                com.app.alescore.util.AppUiUtils.setText(this, R.id.huangPaiAway, android.text.TextUtils.isEmpty(awayInfo.getString("ycard")) ? "0" : awayInfo.getString("ycard"));
                com.app.alescore.util.AppUiUtils.setText(this, R.id.hongPaiAway, android.text.TextUtils.isEmpty(awayInfo.getString("rcard")) ? "0" : awayInfo.getString("rcard"));
            }
        }
    }

    /**
     * Posts getMatchEvent. parseNetworkResponse reshapes the reply into code, msg and data, where
     * data is the final row list, and onResponse hands that list to the adapter.
     */
    private void initEventNet(boolean silent) {
        if (info == null) {
            AppUiUtils.stopRefresh(refreshLayout);
            return;
        }
        eventCount = 0;
        JSONObject param = com.app.alescore.MainActivity.createCommonForNet(activity, "getMatchEvent");
        param.put("matchId", info.getLong("matchId"));
        String postStr = param.toJSONString();
        PostStringRequest httpRequest = new PostStringRequest("https://api.matchdata.example/league/data", null, null, null, postStr, null, 0);

        HttpClient httpClient = new HttpClient(httpRequest);
        httpClient.enqueue(new Callback() {
            @Override
            public void onResponse(Object response, int id) {
                JSONObject jsonObject = (JSONObject) response;
                if (jsonObject != null) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    if (data == null) {
                        return;
                    }
                    // setNewData replaces the whole list, so events the server no longer returns
                    // disappear on refresh.
                    FragmentFootballSaiKuang.this.eventList = data.toJavaList(JSONObject.class);
                    adapter.setNewData(eventList);
                }
            }

            @Override
            public Object parseNetworkResponse(Response httpResponse, int id) throws Exception {
                JSONObject jsonObject = JSON.parseObject(httpResponse.body().string());
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                JSONObject obj = new JSONObject();
                obj.put("code", code);
                obj.put("msg", msg);

                JSONArray temp = new JSONArray();
                // Rows depend on local status. Status 1 gives a single not-started row and ignores
                // server events. Otherwise server events are copied in received order, skipping
                // eventType 14; status 0 and 2 then add a start row at the bottom, and status 2
                // also puts an end row at the top. Example: status 2 with events A and B gives
                // END, A, B, START.
                int matchStatus = FragmentMainFootballPage.toLocalStatus(info.getInteger("status"));
                if (matchStatus == 1) {
                    JSONObject t = new JSONObject();
                    t.put("eventType", TYPE_NO_START);
                    temp.add(t);
                } else {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        JSONArray eventList = data.getJSONArray("eventList");
                        if (eventList != null) {
                            for (int i = 0; i < eventList.size(); i++) {
                                JSONObject val = eventList.getJSONObject(i);
                                // A missing eventType throws when it is unboxed, which fails the
                                // parse for the whole response.
                                int eventType = val.getInteger("eventType");
                                if (eventType != 14) {
                                    temp.add(val);
                                }
                            }
                        }
                    }
                    if (matchStatus == 0 || matchStatus == 2) {
                        JSONObject t = new JSONObject();
                        t.put("eventType", TYPE_MATCH_START);
                        temp.add(t);
                    }
                    if (matchStatus == 2) {
                        JSONObject t = new JSONObject();
                        t.put("eventType", TYPE_MATCH_END);
                        temp.add(0, t);
                    }
                }
                obj.put("data", temp);

                return obj;
            }

            @Override
            public void onAfter(int id) {
                AppUiUtils.stopRefresh(refreshLayout);
                firstEventNet = true;
                firstShow();
            }

            @Override
            public void onError(Call call, Exception exception, int id) {
                exception.printStackTrace();
                if (!silent) {
                    showToast(AppConstants.NETWORK_ERROR_MESSAGE);
                }
            }
        });
    }

    /**
     * Posts getMatchTeamTrend. parseNetworkResponse flattens the trend segments into one list of
     * doubles plus a minColumns hint, and onResponse feeds them to matchChartView and reveals the
     * chart card.
     */
    private void initChartNet(boolean silent) {
        if (info == null) {
            return;
        }
        chartCount = 0;
        JSONObject param = com.app.alescore.MainActivity.createCommonForNet(activity, "getMatchTeamTrend");
        param.put("matchId", info.getLong("matchId"));
        String postStr = param.toJSONString();
        PostStringRequest httpRequest = new PostStringRequest("https://api.matchdata.example/league/data", null, null, null, postStr, null, 0);

        HttpClient httpClient = new HttpClient(httpRequest);
        httpClient.enqueue(new Callback() {
            @Override
            public void onResponse(Object response, int id) {
                JSONObject jsonObject = (JSONObject) response;
                // minColumns is only ever raised here, never lowered, and once the card is visible
                // it stays visible.
                JSONArray data = jsonObject.getJSONArray("data");
                if (AppUiUtils.isListNotEmpty(data)) {
                    matchChartView.setDataList(data.toJavaList(Double.class));
                    if (matchChartView.getMinColumns() < jsonObject.getInteger("minColumns")) {
                        matchChartView.setMinColumns(jsonObject.getInteger("minColumns"));
                    }
                    // 是否显示
                    if (chartCard.getVisibility() != View.VISIBLE) {
                        chartCard.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public Object parseNetworkResponse(Response httpResponse, int id) throws Exception {
                JSONObject obj = JSON.parseObject(httpResponse.body().string());
                JSONObject temp = new JSONObject();
                JSONArray tempList = new JSONArray();
                try {
                    JSONObject data = obj.getJSONObject("data");
                    if (data != null) {
                        // minColumns is the segment length times the segment count; for example,
                        // perLong 45 and eachCount 2 give 90 columns.
                        int perLong = data.getInteger("perLong");
                        Integer eachCount = data.getInteger("eachCount");
                        int minColumns = perLong * eachCount;
                        temp.put("minColumns", minColumns);

                        // Each teamTrend entry is a JSON array string. An empty entry before the
                        // last is padded with perLong zeros to keep later values aligned.
                        // Otherwise its values are appended, and a segment shorter than perLong
                        // ends the loop. Example with perLong 45: segments of 45, 0 and 10 values
                        // give 45 values, 45 zeros and 10 values, 100 in total, and any later
                        // segments are ignored.
                        JSONArray teamTrend = data.getJSONArray("teamTrend");
                        for (int i = 0; i < teamTrend.size(); i++) {
                            String listStr = teamTrend.getString(i);
                            JSONArray list = JSON.parseArray(listStr);
                            int size = list == null ? 0 : list.size();
                            if (size == 0 && i < teamTrend.size() - 1) {
                                for (int j = 0; j < perLong; j++) {
                                    tempList.add(0);
                                }
                            } else {
                                for (int j = 0; j < size; j++) {
                                    tempList.add(list.getDouble(j));
                                }
                                if (size < perLong) {
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                temp.put("data", tempList);
                return temp;
            }

            @Override
            public void onAfter(int id) {
                AppUiUtils.stopRefresh(refreshLayout);
                firstChartNet = true;
                firstShow();
            }

            // Chart failures are only logged and never shown as a toast, whatever silent is.
            @Override
            public void onError(Call call, Exception exception, int id) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * Posts getMatchLiveTextMainEventApi with a one-element matchIdList and picks this match's
     * entry from eventMap by its id string. The parsed events become the chart's event strip, and
     * the largest elapsed minute can raise the chart's minimum column count.
     */
    private void initChartEventNet(boolean silent) {
        if (info == null) {
            return;
        }
        JSONObject param = com.app.alescore.MainActivity.createCommonForNet(activity, "getMatchLiveTextMainEventApi");
        JSONArray mids = new JSONArray();
        mids.add(info.getLong("matchId"));
        param.put("matchIdList", mids);
        String postStr = param.toJSONString();
        PostStringRequest httpRequest = new PostStringRequest("https://api.matchdata.example/league/data", null, null, null, postStr, null, 0);

        HttpClient httpClient = new HttpClient(httpRequest);
        httpClient.enqueue(new Callback() {
            @Override
            public void onResponse(Object response, int id) {
                JSONArray data = (JSONArray) response;
                if (AppUiUtils.isListNotEmpty(data)) {
                    matchChartView.setEventList(data.toJavaList(JSONObject.class));
                    if (maxCount > matchChartView.getMinColumns()) {
                        matchChartView.setMinColumns(maxCount);
                    }
                }
            }

            // This field lives on the callback object, so each request starts from 0, and the
            // value set in parseNetworkResponse is read in onResponse of the same request.
            public int maxCount = 0;

            @Override
            public Object parseNetworkResponse(Response httpResponse, int id) throws Exception {
                JSONObject obj = JSON.parseObject(httpResponse.body().string());
                JSONObject data = obj.getJSONObject("data");
                JSONObject eventMap = data.getJSONObject("eventMap");
                JSONArray eventList = eventMap.getJSONArray(info.getString("matchId"));
                for (int i = 0; i < eventList.size(); i++) {
                    JSONObject val = eventList.getJSONObject(i);
                    String elapsedTime = val.getString("elapsedTime");
                    // Integer parsing runs before apostrophes are removed, so only values that are
                    // plain integers as received update maxCount. Any other value is logged and
                    // still stored without apostrophes for display. Example: "67" sets maxCount to
                    // 67 if that is larger.
                    if (AppUiUtils.isNonEmptyString(elapsedTime)) {
                        try {
                            int count = Integer.parseInt(elapsedTime);
                            if (count > maxCount) {
                                maxCount = count;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        elapsedTime = elapsedTime.replaceAll("'", "");
                        val.put("elapsedTime", elapsedTime);
                    }
                }
                return eventList;
            }

            // This request does not stop the refresh spinner; the other loaders do.
            @Override
            public void onAfter(int id) {
                firstChartEventNet = true;
                firstShow();
            }

            @Override
            public void onError(Call call, Exception exception, int id) {
                exception.printStackTrace();
            }
        });
    }

    /**
     * Posts getMatchLineupPlayerMaxPoint, and when code is "1" the home and away top players go to
     * notifyPointDataChanged. Only initNet calls this loader, so pull-to-refresh does not update
     * the card.
     */
    private void initPointNet(boolean silent) {
        if (info == null) {
            return;
        }
        pointCount = 0;
        JSONObject param = com.app.alescore.MainActivity.createCommonForNet(activity, "getMatchLineupPlayerMaxPoint");
        param.put("matchId", info.getLong("matchId"));
        String postStr = param.toJSONString();
        PostStringRequest httpRequest = new PostStringRequest("https://api.matchdata.example/league/data", null, null, null, postStr, null, 0);

        HttpClient httpClient = new HttpClient(httpRequest);
        httpClient.enqueue(new Callback() {
            @Override
            public void onResponse(Object response, int id) {
                JSONObject jsonObject = (JSONObject) response;
                if (jsonObject != null) {
                    String code = jsonObject.getString("code");
                    if ("1".equals(code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data == null) {
                            return;
                        }
                        JSONObject homeInfo = data.getJSONObject("homeLinePlayer");
                        JSONObject awayInfo = data.getJSONObject("awayLinePlayer");
                        try {
                            notifyPointDataChanged(homeInfo, awayInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public Object parseNetworkResponse(Response httpResponse, int id) throws Exception {
                return JSON.parse(httpResponse.body().string());
            }

            @Override
            public void onAfter(int id) {
                AppUiUtils.stopRefresh(refreshLayout);
                firstPointNet = true;
                firstShow();
            }

            @Override
            public void onError(Call call, Exception exception, int id) {
                exception.printStackTrace();
                if (!silent) {
                    showToast(AppConstants.NETWORK_ERROR_MESSAGE);
                }
            }
        });
    }

    /**
     * Shows the best-player card only when both players exist, neither has a playerPoint of 0, and
     * local status is 0 or 2; otherwise the card keeps its current visibility. A missing
     * playerPoint throws when it is unboxed here, and the caller logs it.
     */
    private void notifyPointDataChanged(JSONObject homeInfo, JSONObject awayInfo) {
        if (homeInfo == null || awayInfo == null) {
            return;
        }
        if (homeInfo.getDouble("playerPoint") == 0) {
            return;
        }
        if (awayInfo.getDouble("playerPoint") == 0) {
            return;
        }
        int status = FragmentMainFootballPage.toLocalStatus(info.getInteger("status"));
        if (status != 0 && status != 2) {
            return;
        }
        bestPlayerCard.setVisibility(View.VISIBLE);
        // 显示主队球员信息
        ImageView homeBestPlayerLogo = findViewById(R.id.homeBestPlayerLogo);
        ((RequestBuilder) ((RequestBuilder) GlideLoader.load(homeInfo, "playerLogo", Glide.with(this), R.mipmap.no_login_user_logo)).circleCrop())
                .transition(new DrawableTransitionOptions().transition(MyApp.transitionFactory))
                .into(homeBestPlayerLogo);
        // The player JSON is stored on the view tag, so the shared playerClick listener knows
        // which player was tapped.
        homeBestPlayerLogo.setTag(R.id.tag_001, homeInfo);
        homeBestPlayerLogo.setOnClickListener(playerClick);
        com.app.alescore.util.AppUiUtils.setText(this, R.id.homeBestPlayerName, homeInfo.getString("name"));
        TextView homeBestPlayerPointTv = findViewById(R.id.homeBestPlayerPointTv);
        // The raw string is shown as text, while the numeric value drives DialogUtils.setPoint on
        // a separate view.
        homeBestPlayerPointTv.setText(homeInfo.getString("playerPoint"));
        DialogUtils.setPoint(findViewById(R.id.homeBestPlayerPoint), homeInfo.getDouble("playerPoint"));
        // 显示客队球员信息
        ImageView awayBestPlayerLogo = findViewById(R.id.awayBestPlayerLogo);
        ((RequestBuilder) ((RequestBuilder) GlideLoader.load(awayInfo, "playerLogo", Glide.with(this), R.mipmap.no_login_user_logo)).circleCrop())
                .transition(new DrawableTransitionOptions().transition(MyApp.transitionFactory))
                .into(awayBestPlayerLogo);
        awayBestPlayerLogo.setTag(R.id.tag_001, awayInfo);
        awayBestPlayerLogo.setOnClickListener(playerClick);
        com.app.alescore.util.AppUiUtils.setText(this, R.id.awayBestPlayerName, awayInfo.getString("name"));
        TextView awayBestPlayerPointTv = findViewById(R.id.awayBestPlayerPointTv);
        awayBestPlayerPointTv.setText(awayInfo.getString("playerPoint"));
        DialogUtils.setPoint(findViewById(R.id.awayBestPlayerPoint), awayInfo.getDouble("playerPoint"));
    }

    /**
     * A positive rating opens the player's stats for this match. Otherwise the general player page
     * opens with the id, logo and name from the tagged JSON.
     */
    private View.OnClickListener playerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JSONObject data = (JSONObject) v.getTag(R.id.tag_001);
            double score = data.getDouble("playerPoint");
            if (score > 0) {
                FBMatchPlayerInfoActivity.startActivity(activity, info.getLong("matchId"), data.getLong("id"));
            } else {
                FootballPlayerInfoActivity.startActivity(activity, data.getLong("id"), data.getString("playerLogo"), data.getString("name"), null, null, 0);
            }
        }
    };

    /**
     * Maps varResult codes 1 to 10 to their strings; any other value, including 0, falls back to
     * the generic VAR text. It is static and takes any Context for the string lookup.
     */
    public static String getVarResult(Context context, int result) {
        int id;
        switch (result) {
            case 1:
                id = R.string.fb_match_event_var_1;
                break;
            case 2:
                id = R.string.fb_match_event_var_2;
                break;
            case 3:
                id = R.string.fb_match_event_var_3;
                break;
            case 4:
                id = R.string.fb_match_event_var_4;
                break;
            case 5:
                id = R.string.fb_match_event_var_5;
                break;
            case 6:
                id = R.string.fb_match_event_var_6;
                break;
            case 7:
                id = R.string.fb_match_event_var_7;
                break;
            case 8:
                id = R.string.fb_match_event_var_8;
                break;
            case 9:
                id = R.string.fb_match_event_var_9;
                break;
            case 10:
                id = R.string.fb_match_event_var_10;
                break;
            default:
                id = R.string.var_event;
                break;
        }
        return context.getString(id);
    }

    private void notifyInfoChanged() {

    }

    /**
     * The counters rise on every same-match broadcast, even while the fragment is hidden, so the
     * next visible broadcast can refetch sections that fell due meanwhile. The fetch itself runs
     * only when the fragment is added, resumed, visible, not hidden, not removing and not
     * detached, and the user-visible hint is set. Refreshes from here are silent.
     */
    private void tryRefresh() {
        standingCount++;
        eventCount++;
        chartCount++;
        pointCount++;
        if (info == null) {
            return;
        }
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


    /**
     * Unregistering here matches the registration in onViewCreated. Each ad view is destroyed only
     * if it was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
        if (adView != null) {
            adView.destroy();
        }
        if (maxAdView != null) {
            maxAdView.destroy();
        }
    }

    /**
     * Only the AdMob view is paused and resumed along with the fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Timeline adapter. Each row's eventType picks a layout, and convert picks a binder. Row views
     * are recycled, so the binders set both the shown and the hidden state of each side.
     */
    public class MyAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        /**
         * Event types that have a registered layout; any other eventType maps to SPORT_TYPE.
         */
        private int[] types = {0, 1, 2, 3, 4, 7, 8, 9, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 101, 102, 103};

        public MyAdapter() {
            super(null);
            setMultiTypeDelegate(new MultiTypeDelegate() {
                @Override
                public int getItemType(Object o) {
                    // Linear scan over the 32 known types. A missing eventType throws when it is
                    // unboxed.
                    int val2 = ((JSONObject) o).getInteger("eventType");
                    for (int val3 : types) {
                        if (val2 == val3) {
                            return val2;
                        }
                    }
                    return 0;
                }
            });
            // Several event types share one layout. The binder in convert, not the layout, decides
            // which text and icon appear.
            getMultiTypeDelegate().registerItemType(SPORT_TYPE, R.layout.item_football_match_event_init);

            getMultiTypeDelegate().registerItemType(1, R.layout.item_fb_match_event_goal);
            getMultiTypeDelegate().registerItemType(2, R.layout.item_football_match_event_1);
            getMultiTypeDelegate().registerItemType(3, R.layout.item_football_match_event_1);
            getMultiTypeDelegate().registerItemType(4, R.layout.item_football_match_event_1);
            getMultiTypeDelegate().registerItemType(7, R.layout.item_fb_match_event_penalty_kick);
            getMultiTypeDelegate().registerItemType(8, R.layout.item_fb_match_event_penalty_kick);
            getMultiTypeDelegate().registerItemType(9, R.layout.item_football_match_event_1);
            getMultiTypeDelegate().registerItemType(11, R.layout.item_football_match_event_11);
            getMultiTypeDelegate().registerItemType(12, R.layout.item_football_match_event_1);
            getMultiTypeDelegate().registerItemType(13, R.layout.item_football_match_event_15);
            getMultiTypeDelegate().registerItemType(14, R.layout.item_football_match_event_15);
            getMultiTypeDelegate().registerItemType(15, R.layout.item_football_match_event_15);
            getMultiTypeDelegate().registerItemType(16, R.layout.item_football_match_event_15);
            getMultiTypeDelegate().registerItemType(17, R.layout.item_football_match_event_15);
            getMultiTypeDelegate().registerItemType(18, R.layout.item_football_match_event_15);
            getMultiTypeDelegate().registerItemType(19, R.layout.item_football_match_event_15);
            getMultiTypeDelegate().registerItemType(20, R.layout.item_football_match_event_15);
            getMultiTypeDelegate().registerItemType(21, R.layout.item_fb_match_event_penalty_kick);
            getMultiTypeDelegate().registerItemType(22, R.layout.item_football_match_event_15);
            getMultiTypeDelegate().registerItemType(23, R.layout.item_football_match_event_15);
            getMultiTypeDelegate().registerItemType(24, R.layout.item_football_match_event_15);// 进攻
            getMultiTypeDelegate().registerItemType(25, R.layout.item_football_match_event_15);// 危险进攻
            getMultiTypeDelegate().registerItemType(26, R.layout.item_football_match_event_15);// 控球率
            getMultiTypeDelegate().registerItemType(27, R.layout.item_football_match_event_15);// 补时结束
            getMultiTypeDelegate().registerItemType(28, R.layout.item_football_match_event_15);// 点球大战结束
            getMultiTypeDelegate().registerItemType(29, R.layout.item_football_match_event_11);// VAR事件
            getMultiTypeDelegate().registerItemType(30, R.layout.item_fb_match_event_penalty_kick);
            getMultiTypeDelegate().registerItemType(31, R.layout.item_fb_match_event_penalty_kick);
            getMultiTypeDelegate().registerItemType(TYPE_MATCH_START, R.layout.item_fb_match_event_start);
            getMultiTypeDelegate().registerItemType(TYPE_MATCH_END, R.layout.item_fb_match_event_start);
            getMultiTypeDelegate().registerItemType(TYPE_NO_START, R.layout.item_event_match_no_start);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, JSONObject item) {
            // 比赛事件
            int type = helper.getItemViewType();
            switch (type) {
                case 1:
                    convertEventGoal(helper, item);
                    break;
                case 2:
                    convertEvent1(helper, item, R.mipmap.fb_icon_redcare);
                    break;
                case 3:
                    convertEvent1(helper, item, R.mipmap.fb_icon_yellowcare);
                    break;
                case 4:
                    convertEvent1(helper, item, R.mipmap.fb_icon_kick);
                    break;
                case 7:
                    // Penalty-style rows get the minute followed by an apostrophe here, while
                    // types 30 and 31 pass "PEN" instead of a minute.
                    convertEventPenaltyKick(helper, item, R.mipmap.ic_event_dianqiu, item.getString("elapsedTime") + "'");
                    break;
                case 8:
                    convertEventPenaltyKick(helper, item, R.mipmap.ic_event_wulong, item.getString("elapsedTime") + "'");
                    break;
                case 9:
                    convertEvent1(helper, item, R.mipmap.twoyellowtored_icon);
                    break;
                case 11:
                    convertEvent11(helper, item);
                    break;
                case 12:
                    convertEvent1(helper, item, R.mipmap.ic_event_zhugong);
                    break;
                case 13:
                    // Text rows that carry a score append home-away after the label, for example
                    // the halt-time label followed by " 1-0".
                    convertEventText(helper, item, getStringSafe(R.string.halt_time) + " " + item.getInteger("homeScore") + "-" + item.getInteger("awayScore"));
                    break;
                case 14:
                    convertEventText(helper, item, getStringSafe(R.string.stoppage_time));
                    break;
                case 15:
                    convertEventText(helper, item, getStringSafe(R.string.finish_event) + " " + item.getInteger("homeScore") + "-" + item.getInteger("awayScore"));
                    break;
                case 16:
                    convertEventText(helper, item, getStringSafe(R.string.foul_ball));
                    break;
                case 17:
                    convertEventText(helper, item, getStringSafe(R.string.free_kick));
                    break;
                case 18:
                    convertEventText(helper, item, getStringSafe(R.string.goal_kick));
                    break;
                case 19:
                    convertEventText(helper, item, getStringSafe(R.string.match_start));
                    break;
                case 20:
                    convertEventText(helper, item, getStringSafe(R.string.halftime_score_event) + " " + item.getInteger("homeScore") + "-" + item.getInteger("awayScore"));
                    break;
                case 21:
                    // 点球未进
                    convertEventPenaltyKick(helper, item, R.mipmap.fb_icon_nopenalty, item.getString("elapsedTime") + "'");
                    break;
                default:
                    if (type == TYPE_MATCH_END) {
                        convertEventText(helper, item, getStringSafe(R.string.match_end));
                    } else if (type == TYPE_MATCH_START) {
                        convertEventText(helper, item, getStringSafe(R.string.match_start));
                    } else if (type == 29) {
                        // VAR
                        convertEventVar(helper, item);
                    } else if (type == 22) {
                        convertEventText(helper, item, getStringSafe(R.string.shot_on_target_event));
                    } else if (type == 23) {
                        convertEventText(helper, item, getStringSafe(R.string.shot_off_target_event));
                    } else if (type == 24) {
                        convertEventText(helper, item, getStringSafe(R.string.attacks_event));
                    } else if (type == 25) {
                        convertEventText(helper, item, getStringSafe(R.string.danger_attacks_event));
                    } else if (type == 26) {
                        convertEventText(helper, item, getStringSafe(R.string.ball_possession));
                    } else if (type == 27) {
                        convertEventText(helper, item, getStringSafe(R.string.stoppage_finish) + " " + item.getInteger("homeScore") + "-" + item.getInteger("awayScore"));
                    } else if (type == 28) {
                        convertEventText(helper, item, getStringSafe(R.string.penalty_finish) + " " + item.getInteger("homeScore") + "-" + item.getInteger("awayScore"));
                    } else if (type == 30) {
                        convertEventPenaltyKick(helper, item, R.mipmap.ic_event_dianqiu, "PEN");
                    } else if (type == 31) {
                        convertEventPenaltyKick(helper, item, R.mipmap.fb_icon_nopenalty, "PEN");
                    }
                    break;
            }
        }

        /**
         * Shows the home side when the home flag is 1 and the away side otherwise. The score is
         * always written home-away on either side.
         */
        private void convertEventPenaltyKick(@NonNull BaseViewHolder helper, JSONObject item, int id, String time) {
            helper.setText(R.id.time, time);
            helper.setImageResource(R.id.goalHomeIv, id);
            helper.setImageResource(R.id.goalAwayIv, id);
            if (item.getInteger("home") == 1) {
                helper.setVisible(R.id.home, true);
                helper.setVisible(R.id.away, false);
                helper.setText(R.id.inPlayerNameHome, item.getString("playerName"));
                helper.setText(R.id.homeScore, item.getInteger("homeScore") + "-" + item.getInteger("awayScore"));
            } else {
                helper.setVisible(R.id.home, false);
                helper.setVisible(R.id.away, true);
                helper.setText(R.id.inPlayerNameAway, item.getString("playerName"));
                helper.setText(R.id.awayScore, item.getInteger("homeScore") + "-" + item.getInteger("awayScore"));
            }
        }

        /**
         * Reuses the in and out name fields: the in field gets the VAR result text from
         * getVarResult, and the out field gets the player's name.
         */
        private void convertEventVar(@NonNull BaseViewHolder helper, JSONObject item) {
            helper.setText(R.id.time, item.getString("elapsedTime") + "'");
            helper.setImageResource(R.id.homeIv, R.mipmap.var_icon);
            helper.setImageResource(R.id.awayIv, R.mipmap.var_icon);
            if (item.getInteger("home") == 1) {
                helper.setVisible(R.id.home, true);
                helper.setVisible(R.id.away, false);
                helper.setText(R.id.inPlayerNameHome, getVarResult(activity, item.getInteger("varResult")));
                helper.setText(R.id.outPlayerNameHome, item.getString("playerName"));
            } else {
                helper.setVisible(R.id.home, false);
                helper.setVisible(R.id.away, true);
                helper.setText(R.id.inPlayerNameAway, getVarResult(activity, item.getInteger("varResult")));
                helper.setText(R.id.outPlayerNameAway, item.getString("playerName"));
            }
        }

        private void convertEventText(@NonNull BaseViewHolder helper, JSONObject item, String content) {
            helper.setText(R.id.textView, content);
        }

        /**
         * Toggles each icon and name separately rather than a container, so every type that calls
         * this shares one layout and only the icon differs.
         */
        private void convertEvent1(@NonNull BaseViewHolder helper, JSONObject item, int id) {
            helper.setText(R.id.time, item.getString("elapsedTime") + "'");
            helper.setImageResource(R.id.homeIv, id);
            helper.setImageResource(R.id.awayIv, id);
            if (item.getInteger("home") == 1) {
                helper.setVisible(R.id.homeIv, true);
                helper.setVisible(R.id.homeTv, true);
                helper.setVisible(R.id.awayIv, false);
                helper.setVisible(R.id.awayTv, false);
                helper.setText(R.id.homeTv, item.getString("playerName"));
            } else {
                helper.setVisible(R.id.homeIv, false);
                helper.setVisible(R.id.homeTv, false);
                helper.setVisible(R.id.awayIv, true);
                helper.setVisible(R.id.awayTv, true);
                helper.setText(R.id.awayTv, item.getString("playerName"));
            }
        }

        /**
         * Substitution-style rows show inPlayerName and outPlayerName on the acting side and hide
         * the other side.
         */
        private void convertEvent11(@NonNull BaseViewHolder helper, JSONObject item) {
            helper.setText(R.id.time, item.getString("elapsedTime") + "'");
            if (item.getInteger("home") == 1) {
                helper.setVisible(R.id.home, true);
                helper.setVisible(R.id.away, false);
                helper.setText(R.id.inPlayerNameHome, item.getString("inPlayerName"));
                helper.setText(R.id.outPlayerNameHome, item.getString("outPlayerName"));
            } else {
                helper.setVisible(R.id.home, false);
                helper.setVisible(R.id.away, true);
                helper.setText(R.id.inPlayerNameAway, item.getString("inPlayerName"));
                helper.setText(R.id.outPlayerNameAway, item.getString("outPlayerName"));
            }
        }

        /**
         * Goal rows always hide the opposite side's secondary icon and name. The acting side shows
         * them only when outPlayerName is non-empty. This explicit reset matters because a
         * recycled row may still show an earlier goal's values.
         */
        private void convertEventGoal(@NonNull BaseViewHolder helper, JSONObject item) {
            helper.setText(R.id.time, item.getString("elapsedTime") + "'");
            if (item.getInteger("home") == 1) {
                helper.setVisible(R.id.home, true);
                helper.setVisible(R.id.away, false);
                helper.setGone(R.id.zgAwayIv, false);
                helper.setGone(R.id.outPlayerNameAway, false);
                helper.setText(R.id.inPlayerNameHome, item.getString("inPlayerName"));
                helper.setText(R.id.homeScore, item.getInteger("homeScore") + "-" + item.getInteger("awayScore"));
                String outPlayerName = item.getString("outPlayerName");
                if (AppUiUtils.isNonEmptyString(outPlayerName)) {
                    helper.setGone(R.id.zgHomeIv, true);
                    helper.setGone(R.id.outPlayerNameHome, true);
                    helper.setText(R.id.outPlayerNameHome, outPlayerName);
                } else {
                    helper.setGone(R.id.zgHomeIv, false);
                    helper.setGone(R.id.outPlayerNameHome, false);
                }
            } else {
                helper.setVisible(R.id.home, false);
                helper.setVisible(R.id.away, true);
                helper.setGone(R.id.zgHomeIv, false);
                helper.setGone(R.id.outPlayerNameHome, false);
                helper.setText(R.id.inPlayerNameAway, item.getString("inPlayerName"));
                helper.setText(R.id.awayScore, item.getInteger("homeScore") + "-" + item.getInteger("awayScore"));
                String outPlayerName = item.getString("outPlayerName");
                if (AppUiUtils.isNonEmptyString(outPlayerName)) {
                    helper.setGone(R.id.zgAwayIv, true);
                    helper.setGone(R.id.outPlayerNameAway, true);
                    helper.setText(R.id.outPlayerNameAway, outPlayerName);
                } else {
                    helper.setGone(R.id.zgAwayIv, false);
                    helper.setGone(R.id.outPlayerNameAway, false);
                }
            }
        }
    }
}

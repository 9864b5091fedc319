/*
 * Shows a basketball match's box-score page: a quarter-by-quarter score table, eight
 * home-versus-away stat bars filled from a standings request, a trend chart filled from a second
 * request, and a card that pins or unpins the match as a floating overlay. Match data comes in
 * through newInstance as a trimmed JSON string in the arguments and is parsed into info in
 * onCreate. An ACTION_ON_NEW_BK_MATCH_INFO broadcast for the same matchId later replaces info
 * whole, redraws the score table and counts one refresh tick. The two requests are throttled by
 * standingCount and chartCount. The content layout fades in only after both requests have
 * completed once, as tracked by standingNet and chartNet.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.MainActivity;
import com.app.alescore.app.MyApp;
import com.app.alescore.bean.FloatMatch;
import com.app.alescore.service.FloatService;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.MatchChartView;
import com.app.alescore.widget.YCCircleProgress;
import com.app.alescore.widget.YCLineProgress;
import com.supascore.app.R;

import okhttp3.Call;
import unnamed.CoroutineUtils;
import unnamed.GlideLoader;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.RequestManager;
import com.zhy.http.okhttp.callback.Callback;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * The first network load starts from onFirstUserVisible, overridden from LazyFragment. The
 * callbacks it triggers write into views bound in onViewCreated.
 */
public class FragmentBasketballOuts extends LazyFragment {

    /**
     * Sport key passed to FloatService when this match's floating entry is looked up, added or
     * removed. It is also compared with the sportType extra of float-status broadcasts, so events
     * for another sport are ignored.
     */
    private final static int SPORT_TYPE = 1;

    /**
     * Match JSON with matchId, status, logos, names, score and extraScore. It is null when
     * newInstance got null, and then swipe refresh, the requests and the score table all take
     * their info == null branches. localReceiver replaces it by assigning a whole new object.
     */
    private JSONObject info;
    /**
     * Copies only eight fields into a fresh JSONObject and stores it as a string under "info", so
     * the bundle holds text rather than the caller's object. With null input the bundle stays
     * empty. A missing source key gives 0 for matchId and status through getLongValue and
     * getIntValue, and null for the other fields.
     */
    public static FragmentBasketballOuts newInstance(JSONObject info){
        FragmentBasketballOuts fragment = new FragmentBasketballOuts();
        Bundle args = new Bundle();
        if(info != null){
            JSONObject json = new JSONObject();
            json.put("matchId",info.getLongValue("matchId"));
            json.put("status",info.getIntValue("status"));
            json.put("homeLogo",info.getString("homeLogo"));
            json.put("homeName",info.getString("homeName"));
            json.put("awayLogo",info.getString("awayLogo"));
            json.put("awayName",info.getString("awayName"));
            json.put("score",info.getJSONArray("score"));
            json.put("extraScore",info.getJSONArray("extraScore"));
            args.putString("info",json.toJSONString());
        }
        fragment.setArguments(args);
        return fragment;
    }

    private SwipeRefreshLayout refreshLayout;

    /**
     * Circle bars for two-point, three-point and free-throw points. They are recoloured and
     * refilled together with the five line bars below in notifyStandingDataChanged.
     */
    private YCCircleProgress f2Progress;
    private YCCircleProgress f3Progress;
    private YCCircleProgress fqProgress;
    private YCLineProgress fanguiProgress;
    private YCLineProgress lanbanProgress;
    private YCLineProgress shiwuProgress;
    private YCLineProgress qiangduanProgress;
    private YCLineProgress gaimaoProgress;

    /**
     * Pin card and its icon. The icon shows whether FloatService holds this match: it is set in
     * onViewCreated and updated on each matching float-status broadcast.
     */
    private View floatCard;
    private ImageView floatIv;

    /**
     * Trend chart and its card. The card starts hidden at alpha 0, and the first non-empty trend
     * response reveals it.
     */
    private MatchChartView matchChartView;
    private View chartCard;

    /**
     * Wrapper that showFirst fades in after both requests have finished once.
     */
    private View contentLayout;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));       //设置主题颜色
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without info there is no matchId to query, so the spinner the swipe started is
                // stopped at once. Otherwise both requests are sent directly, skipping the
                // standingCount and chartCount thresholds that initNet applies. Each request still
                // resets its own counter.
                if(info == null){
                    AppUiUtils.stopRefresh(refreshLayout);
                    return;
                }
                initStandingNet(true);
                initChartNet(true);
            }
        });

        f2Progress = findViewById(R.id.f2Progress);
        f3Progress = findViewById(R.id.f3Progress);
        fqProgress = findViewById(R.id.fqProgress);

        // The same 3.5dp stroke, converted to pixels, is applied to all three circle bars.
        float strokeWidth = AppUiUtils.dpToPx(activity,3.5f);
        f2Progress.setStrokeWidth(strokeWidth);
        f3Progress.setStrokeWidth(strokeWidth);
        fqProgress.setStrokeWidth(strokeWidth);

        fanguiProgress = findViewById(R.id.fanguiProgress);
        lanbanProgress = findViewById(R.id.lanbanProgress);
        shiwuProgress = findViewById(R.id.shiwuProgress);
        qiangduanProgress = findViewById(R.id.qiangduanProgress);
        gaimaoProgress = findViewById(R.id.gaimaoProgress);

        floatCard = findViewById(R.id.floatCard);
        floatCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With overlay permission the click toggles the pin. An existing FloatMatch is
                // removed. Otherwise the match is added, unless the DAO already stores 20 pinned
                // matches, in which case a toast is shown instead. The icon is not changed here;
                // localReceiver swaps it when ACTION_ON_MATCH_FLOAT_STATUS_CHANGED arrives.
                if (AppUiUtils.hasOverlayPermission(activity)) {
                    FloatMatch fm = FloatService.findFloatMatch(info.getLongValue("matchId"), SPORT_TYPE);
                    if (fm == null) {
                        // The cap of 20 counts every stored FloatMatch row, whatever its sport.
                        long ct = MyApp.instance.getDaoSession().getFloatMatchDao().count();
                        if (ct >= 20) {
                            showToast(getStringSafe(R.string.pin_max_toast));
                        } else {
                            FloatService.addFloatMatch(activity, info.getLongValue("matchId"), SPORT_TYPE);
                        }
                    } else {
                        FloatService.Companion.removeFloatMatch(activity, fm);
                    }
                } else {
                    // ACTION_MANAGE_OVERLAY_PERMISSION exists from API 23, so on older devices a
                    // click without permission does nothing. The package: URI opens the settings
                    // page for this app. startActivity is wrapped because a device may have no
                    // activity for that action.
                    if(Build.VERSION.SDK_INT >= 23) {
                        //没有权限
                        //去开启权限
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        floatIv = findViewById(R.id.floatIv);
        // Hidden by default. It is shown below only when info exists and the local status is 0 or
        // 1, so other statuses offer no pin.
        floatCard.setVisibility(View.GONE);

        if(info != null){

            // getLocalMatchStatus maps the server status to a local code. Codes 0 and 1 show the
            // card, and code 1 also keeps the stat bars gray in notifyStandingDataChanged.
            int status = FragmentMainBasketballPage.getLocalMatchStatus(info.getIntValue("status"));
            if(status == 1  || status == 0){
                floatCard.setVisibility(View.VISIBLE);
            }
            // The icon starts empty or full depending on whether FloatService already holds this
            // matchId for SPORT_TYPE.
            if(FloatService.findFloatMatch(info.getLongValue("matchId"),SPORT_TYPE) == null){
                floatIv.setImageResource(R.mipmap.ic_float);
            }else{
                floatIv.setImageResource(R.mipmap.ic_float_full);
            }

            ImageView homeLogo = findViewById(R.id.homeLogo);
            // Home logo: GlideLoader.load reads homeLogo from info with bk_team_default as the
            // default image, error() reuses that image for failed loads, and
            // MyApp.transitionFactory animates the drawable in.
            RequestManager homeManager = com.bumptech.glide.Glide.with(FragmentBasketballOuts.this);
            com.bumptech.glide.RequestBuilder homeBuilder = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) GlideLoader.load(info,"homeLogo",homeManager,
                    R.mipmap.bk_team_default)).error(R.mipmap.bk_team_default);
            TransitionFactory transitionFactory = MyApp.transitionFactory;
            com.bumptech.glide.TransitionOptions homeTransition = new DrawableTransitionOptions();
            homeTransition.transition(transitionFactory);
            homeBuilder.transition(homeTransition);
            homeBuilder.into(homeLogo);
            // The home name goes into two views, homeName and homeName2.
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.homeName,info.getString("homeName"));
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.homeName2,info.getString("homeName"));

            // The away side repeats the home steps with awayLogo and awayName and reuses the same
            // transition factory.
            ImageView awayLogo = findViewById(R.id.awayLogo);
            RequestManager awayManager = com.bumptech.glide.Glide.with(FragmentBasketballOuts.this);
            com.bumptech.glide.RequestBuilder awayBuilder = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) GlideLoader.load(info,"awayLogo",awayManager,
                    R.mipmap.bk_team_default)).error(R.mipmap.bk_team_default);
            com.bumptech.glide.TransitionOptions awayTransition = new DrawableTransitionOptions();
            awayTransition.transition(transitionFactory);
            awayBuilder.transition(awayTransition);
            awayBuilder.into(awayLogo);
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.awayName,info.getString("awayName"));
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.awayName2,info.getString("awayName"));
        }

        // Runs before the chart and receiver setup. Without the catch, an exception from a bad
        // score payload would end onViewCreated early and skip chartCard, contentLayout and the
        // receiver registration.
        try{
            notifyInfoChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

        matchChartView = findViewById(R.id.matchChartView);
        // Reserves a 10dp event strip and asks the chart to display its maximum value.
        matchChartView.setEventAreaHeight(AppUiUtils.dpToPx(activity,10));
        matchChartView.setShowMaxValue(true);

        chartCard = findViewById(R.id.chartCard);
        // Alpha 0 plus GONE lets the first non-empty response in initChartNet make the card
        // visible and fade it to 1.
        chartCard.setAlpha(0);
        chartCard.setVisibility(View.GONE);

        contentLayout = findViewById(R.id.contentLayout);
        // Stays transparent until showFirst sees both requests done, so content does not appear
        // before both loads end.
        contentLayout.setAlpha(0f);

        // Registered last, after every view the receiver writes to has been bound. The action
        // strings must match the senders' strings exactly.
        IntentFilter filter = new IntentFilter("ACTION_ON_NEW_BK_MATCH_INFO");
        filter.addAction("ACTION_ON_MATCH_FLOAT_STATUS_CHANGED");
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(localReceiver,filter);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates f_bk_sai_kuang, the layout that every findViewById in onViewCreated expects.
        return inflater.inflate(R.layout.f_bk_sai_kuang,container,false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parses the string stored by newInstance. If none was stored, the parse yields null and
        // info stays null.
        info = JSON.parseObject(getArgs().getString("info"));
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The first load passes false, so initStandingNet starts the spinner itself. standingCount
        // starts at 2 and chartCount at 20, so both thresholds pass and both requests go out.
        initNet(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops broadcasts once the views are destroyed, because the receiver writes to floatIv
        // and to the score cells.
        LocalBroadcastManager.getInstance(activity)
                .unregisterReceiver(localReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters again when the fragment is destroyed. LocalBroadcastManager ignores a
        // receiver that is no longer registered.
        LocalBroadcastManager.getInstance(activity)
                .unregisterReceiver(localReceiver);
    }

    /**
     * Called once per accepted info broadcast. Both counters are bumped before any check, so
     * broadcasts that arrive while the page is hidden, paused or not added still count toward the
     * next request. initNet(true) is reached only when the fragment is added, resumed, visible,
     * not hidden, not removing, not detached and marked user-visible.
     */
    private void tryRefresh(){
        standingCount++;
        chartCount++;
        if(info == null){
            return;
        }
        if(isRemoving()){
            return;
        }
        if(isDetached()){
            return;
        }
        if(isHidden()){
            return;
        }
        if(!isVisible()){
            return;
        }
        if(!isAdded()){
            return;
        }
        if(!isResumed()){
            return;
        }
        if(!getUserVisibleHint()){
            return;
        }
        //开始刷新
        initNet(true);

    }

    /**
     * Standing data is requested once standingCount reaches 2, and the chart once chartCount
     * reaches 20; each request resets its counter to 0. For example, after a standing request the
     * first visible broadcast brings the count to 1 and nothing is sent. The second brings it to 2
     * and a request goes out. The chart therefore refreshes on every twentieth tick.
     */
    private void initNet(boolean isReFresh){
        if(info == null){
            return;
        }
        if(standingCount >= 2) {
            initStandingNet(isReFresh);
        }
        if(chartCount >= 20){
            initChartNet(isReFresh);
        }
    }

    /**
     * Each bar compares home with away. The max is the two teams' total and the target is the home
     * value, so the progress colour (home) covers home's share and the background colour (away)
     * covers the rest.
     */
    private void notifyStandingDataChanged(JSONObject homeTeamStVo,JSONObject awayTeamStVo){

        // Everything is reset to light gray first. Team colours are applied only when the local
        // status is not 1, so status 1 leaves every bar gray.
        f2Progress.setBgColor(Color.LTGRAY);
        f3Progress.setBgColor(Color.LTGRAY);
        fqProgress.setBgColor(Color.LTGRAY);

        fanguiProgress.setBgColor(Color.LTGRAY);
        lanbanProgress.setBgColor(Color.LTGRAY);
        shiwuProgress.setBgColor(Color.LTGRAY);
        qiangduanProgress.setBgColor(Color.LTGRAY);
        gaimaoProgress.setBgColor(Color.LTGRAY);

        f2Progress.setProgressColor(Color.LTGRAY);
        f3Progress.setProgressColor(Color.LTGRAY);
        fqProgress.setProgressColor(Color.LTGRAY);

        fanguiProgress.setProgressColor(Color.LTGRAY);
        lanbanProgress.setProgressColor(Color.LTGRAY);
        shiwuProgress.setProgressColor(Color.LTGRAY);
        qiangduanProgress.setProgressColor(Color.LTGRAY);
        gaimaoProgress.setProgressColor(Color.LTGRAY);

        if(FragmentMainBasketballPage.getLocalMatchStatus(info.getIntValue("status")) != 1) {

            int awayColor = getResources().getColor(R.color.colorAway);
            f2Progress.setBgColor(awayColor);
            f3Progress.setBgColor(awayColor);
            fqProgress.setBgColor(awayColor);

            fanguiProgress.setBgColor(awayColor);
            lanbanProgress.setBgColor(awayColor);
            shiwuProgress.setBgColor(awayColor);
            qiangduanProgress.setBgColor(awayColor);
            gaimaoProgress.setBgColor(awayColor);

            int homeColor = getResources().getColor(R.color.colorHome);
            f2Progress.setProgressColor(homeColor);
            f3Progress.setProgressColor(homeColor);
            fqProgress.setProgressColor(homeColor);

            fanguiProgress.setProgressColor(homeColor);
            lanbanProgress.setProgressColor(homeColor);
            shiwuProgress.setProgressColor(homeColor);
            qiangduanProgress.setProgressColor(homeColor);
            gaimaoProgress.setProgressColor(homeColor);
        }

        // A missing team object, whether from a null response, a missing data object or a missing
        // team key, sends every bar to the fixed initProgress(1, 2) call. The number labels are
        // not touched and keep their previous text.
        if(homeTeamStVo == null || awayTeamStVo == null){
            f2Progress.initProgress(1,2);
            f3Progress.initProgress(1,2);
            fqProgress.initProgress(1,2);

            fanguiProgress.initProgress(1,2);
            lanbanProgress.initProgress(1,2);
            shiwuProgress.initProgress(1,2);
            qiangduanProgress.initProgress(1,2);
            gaimaoProgress.initProgress(1,2);
        }else{

            //两分
            int homeTwoPointersScored = homeTeamStVo.getIntValue("twoPointersScored") * 2;
            int awayTwoPointersScored = awayTeamStVo.getIntValue("twoPointersScored") * 2;
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.f2Home,homeTwoPointersScored + "");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.f2Away,awayTwoPointersScored + "");
            int f2Max = homeTwoPointersScored + awayTwoPointersScored;
            // When both teams have 0, the total would be a max of 0, so the bar falls back to
            // initProgress(1, 2). Every bar below does the same.
            if(f2Max == 0){
                f2Progress.initProgress(1,2);
            }else{
                f2Progress.setMax(f2Max);
                f2Progress.setTargetProgress(homeTwoPointersScored);
            }

            //三分
            int homeThreeHit = homeTeamStVo.getIntValue("threeHit") * 3;
            int awayThreeHit = awayTeamStVo.getIntValue("threeHit") * 3;
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.f3Home,homeThreeHit + "");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.f3Away,awayThreeHit + "");
            int f3Max = homeThreeHit + awayThreeHit;
            if(f3Max == 0){
                f3Progress.initProgress(1,2);
            }else{
                f3Progress.setMax(f3Max);
                f3Progress.setTargetProgress(homeThreeHit);
            }

            //罚球
            int homePunishBallHit = homeTeamStVo.getIntValue("punishBallHit");
            int awayPunishBallHit = awayTeamStVo.getIntValue("punishBallHit");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.fqHome,homePunishBallHit + "");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.fqAway,awayPunishBallHit + "");
            int fqMax = homePunishBallHit + awayPunishBallHit;
            if(fqMax == 0){
                fqProgress.initProgress(1,2);
            }else{
                fqProgress.setMax(fqMax);
                fqProgress.setTargetProgress(homePunishBallHit);
            }

            //犯规
            int homefangui = homeTeamStVo.getIntValue("foul");
            int awayfangui = awayTeamStVo.getIntValue("foul");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.homefangui,homefangui + "");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.awayfangui,awayfangui + "");
            int fanguiMax = homefangui + awayfangui;
            if(fanguiMax == 0){
                fanguiProgress.initProgress(1,2);
            }else{
                fanguiProgress.setMax(fanguiMax);
                fanguiProgress.setTargetProgress(homefangui);
            }

            //篮板（attack+defend）
            int homeAttack = homeTeamStVo.getIntValue("attack");
            int homeDefend = homeTeamStVo.getIntValue("defend");
            int homelanban = homeAttack + homeDefend;
            int awayAttack = awayTeamStVo.getIntValue("attack");
            int awayDefend = awayTeamStVo.getIntValue("defend");
            int awaylanban = awayAttack + awayDefend;
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.homelanban,homelanban + "");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.awaylanban,awaylanban + "");
            int lanbanMax = homelanban + awaylanban;
            if(lanbanMax == 0){
                lanbanProgress.initProgress(1,2);
            }else{
                lanbanProgress.setMax(lanbanMax);
                lanbanProgress.setTargetProgress(homelanban);
            }

            //失误
            int homeMisplay = homeTeamStVo.getIntValue("misplay");
            int awayMisplay = awayTeamStVo.getIntValue("misplay");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.homeshiwu,homeMisplay + "");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.awayshiwu,awayMisplay + "");
            int shiwuMax = homeMisplay + awayMisplay;
            if(shiwuMax == 0){
                shiwuProgress.initProgress(1,2);
            }else{
                shiwuProgress.setMax(shiwuMax);
                shiwuProgress.setTargetProgress(homeMisplay);
            }

            //抢断
            int homeRob = homeTeamStVo.getIntValue("rob");
            int awayRob = awayTeamStVo.getIntValue("rob");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.homeqiangduan,homeRob + "");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.awayqiangduan,awayRob + "");
            int qiangduanMax = homeRob + awayRob;
            if(qiangduanMax == 0){
                qiangduanProgress.initProgress(1,2);
            }else{
                qiangduanProgress.setMax(qiangduanMax);
                qiangduanProgress.setTargetProgress(homeRob);
            }

            //盖帽
            int homeCover = homeTeamStVo.getIntValue("cover");
            int awayCover = awayTeamStVo.getIntValue("cover");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.homegaimao,homeCover + "");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.awaygaimao,awayCover + "");
            int gaimaoMax = homeCover + awayCover;
            if(gaimaoMax == 0){
                gaimaoProgress.initProgress(1,2);
            }else{
                gaimaoProgress.setMax(gaimaoMax);
                gaimaoProgress.setTargetProgress(homeCover);
            }
        }
    }

    /**
     * Each score entry is an "away:home" string split once at the first colon, so "25:30" puts 25
     * in the away cell and 30 in the home cell. A cell is filled and turned black only if its
     * guard passes and the parse succeeds. Otherwise it keeps the "-" and the #666666 gray set at
     * the start.
     */
    private void notifyInfoChanged(){
        if(info == null){
            // Without info every cell just shows "-", and the colours are left as they were.
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.homeQ1,"-");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.homeQ2,"-");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.homeQ3,"-");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.homeQ4,"-");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.homeOT,"-");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.homeSum,"-");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.awayQ1,"-");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.awayQ2,"-");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.awayQ3,"-");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.awayQ4,"-");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.awayOT,"-");
            AppUiUtils.setText(FragmentBasketballOuts.this,R.id.awaySum,"-");
        }else {
            JSONArray score = info.getJSONArray("score");
            // This is the raw server status, not the getLocalMatchStatus code, and it decides
            // which quarters are filled.
            int status = info.getIntValue("status");

            AppUiUtils.setText(FragmentBasketballOuts.this, R.id.homeQ1, "-");
            AppUiUtils.setText(FragmentBasketballOuts.this, R.id.homeQ2, "-");
            AppUiUtils.setText(FragmentBasketballOuts.this, R.id.homeQ3, "-");
            AppUiUtils.setText(FragmentBasketballOuts.this, R.id.homeQ4, "-");
            AppUiUtils.setText(FragmentBasketballOuts.this, R.id.homeOT, "-");
            AppUiUtils.setText(FragmentBasketballOuts.this, R.id.homeSum, "-");

            AppUiUtils.setText(FragmentBasketballOuts.this, R.id.awayQ1, "-");
            AppUiUtils.setText(FragmentBasketballOuts.this, R.id.awayQ2, "-");
            AppUiUtils.setText(FragmentBasketballOuts.this, R.id.awayQ3, "-");
            AppUiUtils.setText(FragmentBasketballOuts.this, R.id.awayQ4, "-");
            AppUiUtils.setText(FragmentBasketballOuts.this, R.id.awayOT, "-");
            AppUiUtils.setText(FragmentBasketballOuts.this, R.id.awaySum, "-");

            // Every cell is reset to a dash and gray before filling. A cell whose quarter is no
            // longer allowed, or whose entry fails to parse, therefore does not keep an older
            // value.
            AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.homeQ1, Color.parseColor("#666666"));
            AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.homeQ2, Color.parseColor("#666666"));
            AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.homeQ3, Color.parseColor("#666666"));
            AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.homeQ4, Color.parseColor("#666666"));
            AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.homeOT, Color.parseColor("#666666"));
            AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.homeSum, Color.parseColor("#666666"));

            AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.awayQ1, Color.parseColor("#666666"));
            AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.awayQ2, Color.parseColor("#666666"));
            AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.awayQ3, Color.parseColor("#666666"));
            AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.awayQ4, Color.parseColor("#666666"));
            AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.awayOT, Color.parseColor("#666666"));
            AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.awaySum, Color.parseColor("#666666"));

            if (score != null) {
                // The quarter guards narrow: Q1 needs status 1–12, 50–53 or -1; Q2 needs 2–12, 50,
                // 52, 53 or -1; Q3 needs 3–12, 53 or -1; Q4 needs 4–12 or -1. With status 3, Q1 to
                // Q3 are filled and Q4 stays "-". With status 51, only Q1 is filled.
                if ((status >= 1 && status <= 12) || (status >= 50 && status <= 53) || status == -1) {
                    try {
                        // Index 1 of the split is the home score. A missing entry, a null string
                        // or a string without a colon throws, the exception is swallowed, and the
                        // dash stays.
                        String homeStr = score.getString(0).split(":", 2)[1];
                        AppUiUtils.setText(FragmentBasketballOuts.this, R.id.homeQ1, homeStr);
                        AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.homeQ1, Color.parseColor("#000000"));
                    } catch (Exception ignore) {
                    }
                    try {
                        // Index 0 is the away score. An entry without a colon still succeeds here
                        // and shows the whole string.
                        String awayStr = score.getString(0).split(":", 2)[0];
                        AppUiUtils.setText(FragmentBasketballOuts.this, R.id.awayQ1, awayStr);
                        AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.awayQ1, Color.parseColor("#000000"));
                    } catch (Exception ignore) {
                    }
                }

                if ((status >= 2 && status <= 12) || status == 50 || status == 52 || status == 53 || status == -1) {
                    try {
                        String homeStr = score.getString(1).split(":", 2)[1];
                        AppUiUtils.setText(FragmentBasketballOuts.this, R.id.homeQ2, homeStr);
                        AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.homeQ2, Color.parseColor("#000000"));
                    } catch (Exception ignore) {
                    }
                    try {
                        String awayStr = score.getString(1).split(":", 2)[0];
                        AppUiUtils.setText(FragmentBasketballOuts.this, R.id.awayQ2, awayStr);
                        AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.awayQ2, Color.parseColor("#000000"));
                    } catch (Exception ignore) {
                    }
                }

                if ((status >= 3 && status <= 12) || status == 53 || status == -1) {
                    try {
                        String homeStr = score.getString(2).split(":", 2)[1];
                        AppUiUtils.setText(FragmentBasketballOuts.this, R.id.homeQ3, homeStr);
                        AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.homeQ3, Color.parseColor("#000000"));
                    } catch (Exception ignore) {
                    }
                    try {
                        String awayStr = score.getString(2).split(":", 2)[0];
                        AppUiUtils.setText(FragmentBasketballOuts.this, R.id.awayQ3, awayStr);
                        AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.awayQ3, Color.parseColor("#000000"));
                    } catch (Exception ignore) {
                    }
                }

                if ((status >= 4 && status <= 12) || status == -1) {
                    try {
                        String homeStr = score.getString(3).split(":", 2)[1];
                        AppUiUtils.setText(FragmentBasketballOuts.this, R.id.homeQ4, homeStr);
                        AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.homeQ4, Color.parseColor("#000000"));
                    } catch (Exception ignore) {
                    }
                    try {
                        String awayStr = score.getString(3).split(":", 2)[0];
                        AppUiUtils.setText(FragmentBasketballOuts.this, R.id.awayQ4, awayStr);
                        AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.awayQ4, Color.parseColor("#000000"));
                    } catch (Exception ignore) {
                    }
                }

                // Overtime is read from extraScore index 3 and is not gated by status. A failed
                // parse sets the dash explicitly.
                JSONArray extraScore = info.getJSONArray("extraScore");
                if(extraScore != null){
                    try{
                        String homeStr = extraScore.getString(3).split(":", 2)[1];
                        AppUiUtils.setText(FragmentBasketballOuts.this, R.id.homeOT, homeStr);
                        AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.homeOT, Color.parseColor("#000000"));
                    }catch (Exception e){
                        AppUiUtils.setText(FragmentBasketballOuts.this, R.id.homeOT, "-");
                    }
                    try{
                        String awayStr = extraScore.getString(3).split(":", 2)[0];
                        AppUiUtils.setText(FragmentBasketballOuts.this, R.id.awayOT, awayStr);
                        AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.awayOT, Color.parseColor("#000000"));
                    }catch (Exception e){
                        AppUiUtils.setText(FragmentBasketballOuts.this, R.id.awayOT, "-");
                    }
                }else {
                    AppUiUtils.setText(FragmentBasketballOuts.this, R.id.homeOT, "-");
                    AppUiUtils.setText(FragmentBasketballOuts.this, R.id.awayOT, "-");
                }

                // The total comes from score index 5 and is also not gated by status. With
                // "98:102", away shows 98 and home shows 102.
                try {
                    String homeStr = score.getString(5).split(":", 2)[1];
                    AppUiUtils.setText(FragmentBasketballOuts.this, R.id.homeSum, homeStr);
                    AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.homeSum, Color.parseColor("#000000"));
                } catch (Exception e) {
                    AppUiUtils.setText(FragmentBasketballOuts.this, R.id.homeSum, "-");
                }
                try {
                    String awayStr = score.getString(5).split(":", 2)[0];
                    AppUiUtils.setText(FragmentBasketballOuts.this, R.id.awaySum, awayStr);
                    AppUiUtils.setTextColor(FragmentBasketballOuts.this, R.id.awaySum, Color.parseColor("#000000"));
                } catch (Exception e) {
                    AppUiUtils.setText(FragmentBasketballOuts.this, R.id.awaySum, "-");
                }

            }else{
                // With no score array, every cell shows a dash.
                AppUiUtils.setText(FragmentBasketballOuts.this,R.id.homeQ1,"-");
                AppUiUtils.setText(FragmentBasketballOuts.this,R.id.homeQ2,"-");
                AppUiUtils.setText(FragmentBasketballOuts.this,R.id.homeQ3,"-");
                AppUiUtils.setText(FragmentBasketballOuts.this,R.id.homeQ4,"-");
                AppUiUtils.setText(FragmentBasketballOuts.this,R.id.homeOT,"-");
                AppUiUtils.setText(FragmentBasketballOuts.this,R.id.homeSum,"-");
                AppUiUtils.setText(FragmentBasketballOuts.this,R.id.awayQ1,"-");
                AppUiUtils.setText(FragmentBasketballOuts.this,R.id.awayQ2,"-");
                AppUiUtils.setText(FragmentBasketballOuts.this,R.id.awayQ3,"-");
                AppUiUtils.setText(FragmentBasketballOuts.this,R.id.awayQ4,"-");
                AppUiUtils.setText(FragmentBasketballOuts.this,R.id.awayOT,"-");
                AppUiUtils.setText(FragmentBasketballOuts.this,R.id.awaySum,"-");
            }
        }
    }

    /**
     * Ticks since the last standing request. It starts at 2 so that the first initNet passes its
     * threshold.
     */
    private int standingCount = 2;
    /**
     * Set when the first standing request completes and never cleared; showFirst reads it.
     */
    private boolean standingNet = false;

    /**
     * Resets the tick count before sending, so the throttle restarts whatever the outcome.
     * isRefresh false means no swipe is in progress, so the spinner is started here and onAfter
     * stops it. This method reads matchId without its own null check; initNet and onRefresh check
     * info before calling it.
     */
    private void initStandingNet(boolean isRefresh){
        standingCount = 0;
        if(!isRefresh) {
            AppUiUtils.startRefresh(refreshLayout, null);
        }
        // The body is the common request JSON for the "getBkMatchStanding" method plus matchId,
        // posted as a string to the league data endpoint.
        JSONObject json = MainActivity.createCommonForNet(activity,"getBkMatchStanding");
        long matchId = info.getLongValue("matchId");
        json.put("matchId",matchId);
        String reqStr = json.toJSONString();
        PostStringRequest request = new PostStringRequest("https://api.scoreservice.example/league/data",null,null,null,reqStr,null,0);
        HttpClient call = new HttpClient(request);
        call.enqueue(new Callback(){

            @Override
            public void onResponse(Object response, int i) {
                // The response is the object parseNetworkResponse returned. A null body, a missing
                // data object or a missing team key all lead to null teams, and
                // notifyStandingDataChanged draws those as placeholder bars.
                JSONObject json = (JSONObject) response;
                JSONObject data;
                JSONObject homeTeamStVo;
                JSONObject awayTeamStVo;
                if(json == null){
                    data = null;
                    homeTeamStVo = null;
                    awayTeamStVo = null;
                }else if((data = json.getJSONObject("data")) == null){
                    homeTeamStVo = null;
                    awayTeamStVo = null;
                }else{
                    homeTeamStVo = data.getJSONObject("homeTeamStVo");
                    awayTeamStVo = data.getJSONObject("awayTeamStVo");
                }
                // The catch keeps an exception raised during the bar update from leaving the HTTP
                // callback.
                try{
                    notifyStandingDataChanged(homeTeamStVo,awayTeamStVo);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public Object parseNetworkResponse(Response hr, int i) throws Exception {
                // Reads the raw body text and parses it into a JSONObject for onResponse.
                String str = hr.body().string();
                return JSON.parseObject(str);
            }

            @Override
            public void onAfter(int i) {
                // Stops the spinner and marks the standing load done, then lets showFirst check
                // whether the chart load has also finished.
                AppUiUtils.stopRefresh(refreshLayout);
                standingNet = true;
                showFirst();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Ticks since the last chart request. It starts at 20 so that the first initNet requests the
     * chart.
     */
    private long chartCount = 20L;
    /**
     * Set when the first chart request completes and never cleared; showFirst reads it.
     */
    private boolean chartNet = false;

    /**
     * Follows the same request pattern as initStandingNet with the "getBkMatchTeamTrend" method.
     * It checks info itself, and it never starts the spinner; it only stops it in onAfter.
     */
    private void initChartNet(boolean isRefresh){
        if(info == null){
            return;
        }
        chartCount = 0L;
        JSONObject json = MainActivity.createCommonForNet(activity,"getBkMatchTeamTrend");

        long matchId = info.getLongValue("matchId");
        json.put("matchId",matchId);

        String reqStr = json.toJSONString();
        PostStringRequest request = new PostStringRequest("https://api.scoreservice.example/league/data",null,null,null,reqStr,null,0);
        HttpClient call = new HttpClient(request);
        call.enqueue(new Callback(){

            @Override
            public void onResponse(Object response, int i) {
                JSONObject json = (JSONObject) response;
                // data is the flat series built in parseNetworkResponse. When
                // AppUiUtils.isNotEmpty rejects it, the chart and its card are left as they were.
                JSONArray trend = json.getJSONArray("data");
                if(AppUiUtils.isNotEmpty(trend)) {
                    matchChartView.setDataList(trend.toJavaList(Double.class));
                    // The computed minColumns and the raw perLong, passed as the label step, come
                    // from the same response as the series.
                    matchChartView.setMinColumns(json.getIntValue("minColumns"));
                    matchChartView.setLabelStep(json.getIntValue("perLong"));
                    // The card is revealed and faded in on the first usable series only. Later
                    // responses just replace the data.
                    if(chartCard.getVisibility() != View.VISIBLE) {
                        chartCard.setVisibility(View.VISIBLE);
                        try {
                            AppUiUtils.animateAlpha(chartCard, 1f, 200, null);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public Object parseNetworkResponse(Response hr, int i) throws Exception {
                // Builds {minColumns, perLong, data} from the server's data object. minColumns is
                // perLong times eachCount, so 12 and 4 give 48.
                JSONObject json = JSON.parseObject(hr.body().string());
                JSONObject ret = new JSONObject();
                JSONArray serie = new JSONArray();
                try{
                    JSONObject tt = json.getJSONObject("data");
                    if(tt != null){

                        int perLong = tt.getIntValue("perLong");
                        int eachCount = tt.getIntValue("eachCount");
                        int minColumns = perLong * eachCount;

                        ret.put("minColumns",minColumns);
                        ret.put("perLong",perLong);

                        // teamTrend holds one segment per element, and each segment is parsed
                        // again from its string form.
                        JSONArray teamTrend = tt.getJSONArray("teamTrend");
                        for(int i0 = 0; i0 < teamTrend.size(); i0++){

                            JSONArray teamTrend0 = JSON.parseArray(teamTrend.getString(i0));
                            int teamTrendLength = teamTrend0 == null ? 0 : teamTrend0.size();

                            // an empty segment that is not the last one is padded with zeros
                            if(teamTrendLength == 0 && i0 < teamTrend.size() - 1 ){
                                for(int ii = 0; ii < perLong; ii++){
                                    serie.add(0);
                                }
                            }else {
                                for (int i1 = 0; i1 < teamTrendLength; i1++) {
                                    double num = teamTrend0.getDoubleValue(i1);
                                    serie.add(num);
                                }
                                // A segment shorter than perLong ends the series, and any later
                                // segments are dropped. With perLong 12 and segments of 12, 0, 5
                                // and 12 values, the result is 12 values, 12 zeros, then 5 values
                                // and a stop: 29 in all. An empty last segment also reaches this
                                // break and adds nothing.
                                if (teamTrendLength < perLong) {
                                    break;
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    // A malformed payload is only printed. Whatever was collected before the
                    // exception is still returned, so the chart can receive a partial series.
                    e.printStackTrace();
                }
                ret.put("data",serie);
                return ret;
            }

            @Override
            public void onAfter(int i) {
                // Stops any spinner left by a swipe, marks the chart load done and lets showFirst
                // check the standing flag.
                AppUiUtils.stopRefresh(refreshLayout);
                chartNet = true;
                showFirst();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
            }
        });
    }

    private void showFirst(){
        // Fades contentLayout in once both standingNet and chartNet are true. The alpha test stops
        // later completions from restarting the animation after it has reached 1.
        if(standingNet && chartNet && contentLayout.getAlpha() < 1f){
            AppUiUtils.animateAlpha(contentLayout, 1f,200, null);
        }
    }

    /**
     * Registered in onViewCreated and unregistered in onDestroyView and onDestroy.
     */
    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()){
                case "ACTION_ON_NEW_BK_MATCH_INFO":{
                    String succStr = intent.getStringExtra("matchInfo");
                    JSONObject succInfo = JSON.parseObject(succStr);
                    // Only a broadcast for this matchId is accepted. The new JSON replaces info
                    // whole and is not trimmed the way newInstance trims its input. Only the score
                    // table is redrawn, followed by one tryRefresh tick; the logos, names and
                    // floatCard visibility are not recomputed.
                    if(info != null && succInfo != null && info.getLongValue("matchId") == succInfo.getLongValue("matchId")) {
                        info = succInfo;
                        try{
                            notifyInfoChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        tryRefresh();
                    }else{
                        // A broadcast for another match, or one whose info does not parse, is
                        // logged and ignored.
                        CoroutineUtils.d("matchId不一致，跳过！！！");
                    }
                    break;
                }
                case "ACTION_ON_MATCH_FLOAT_STATUS_CHANGED":{

                    // Missing extras default to -1. Only this matchId with SPORT_TYPE is handled.
                    long matchId = intent.getLongExtra("matchId",-1);
                    int sportType = intent.getIntExtra("sportType",-1);
                    int floatPageType = intent.getIntExtra("floatStatus",-1);

                    if(info != null && matchId == info.getLongValue("matchId") && sportType == SPORT_TYPE){

                        // floatStatus 1 shows the full icon and any other value shows the empty
                        // one. Both cases bounce the card.
                        if(floatPageType == 1){

                            floatIv.setImageResource(R.mipmap.ic_float_full);

                            try{
                                // The bounce is wrapped so that an animation error cannot leave
                                // the receiver.
                                AppUiUtils.bounceView(floatCard).start();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            floatIv.setImageResource(R.mipmap.ic_float);
                            try{
                                AppUiUtils.bounceView(floatCard).start();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }
            }
        }
    };

}

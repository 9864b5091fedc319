/*
 * Builds a football match analysis screen from one match's info. onCreate restores a trimmed copy
 * of that info, and onFirstUserVisible or a pull-to-refresh runs initNet, which sends seven
 * independent POST requests to the same endpoint. Each reply is turned into typed JSON rows for
 * its own adapter: team rankings, past-match lists with summaries, corner statistics, goals per
 * time period, over/under and odd/even counts, and upcoming fixtures. Every request's onAfter sets
 * its own flag and calls firstShow, which fades in the content only after all seven have finished.
 * Filter checkboxes and 10/20 toggles re-send a single request and echo their state in the URL so
 * that stale replies are dropped. A local broadcast that carries the same matchId replaces info
 * and redraws the ranking rows from the cached reply.
 */
package com.app.alescore.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.BaseActivity;
import com.app.alescore.FBMatchInfoActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.app.MyApp;
import com.app.alescore.util.AppUiUtils;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.supascore.app.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import okhttp3.Call;
import unnamed.CoroutineUtils;
import unnamed.GlideLoader;
import unnamed.GoalRowHelper;
import unnamed.HolderTextHelper;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import unnamed.ImageBinder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import unnamed.MapListHelper;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import unnamed.QueryParams;
import com.zhy.http.okhttp.callback.Callback;
import unnamed.RowBuilder;
import com.alibaba.fastjson.util.TypeUtils;

public class FragmentFootballFenXi extends LazyFragment {
    /**
     * Created only when MainActivity.canShowAdMob allows this placement; otherwise it stays null,
     * which is why onResume, onPause and onDestroy null-check it before forwarding lifecycle
     * calls.
     */
    private AdView adView;
    private View contentLayout;
    /**
     * Apart from acting as the "10" toggle, this view's tag holds the count (10 or 20) that
     * initDXDSNet sends as number, whichever of the two toggles is selected; the reply check
     * compares against the same tag.
     */
    private TextView dxds10;
    private TextView dxds20;
    private FragmentFootballFenXi.DXDSAdapter dxdsAdapter;
    /**
     * When checked, the DXDS request sends the match's leagueId as leagueIds and otherwise sends
     * null. Every other ..._tss_checkBox field plays the same role for its own request.
     */
    private CheckBox dxds_tss_checkBox;
    /**
     * When checked, the DXDS request sends isHomeAway 1 and otherwise sends 0. The other
     * ..._tzk_checkBox fields do the same for their requests.
     */
    private CheckBox dxds_tzk_checkBox;
    /**
     * Match data that every request builder and renderer reads: matchId, leagueId, home and away
     * ids, names, logos and ranks. It is parsed from the arguments in onCreate and may be replaced
     * as a whole by localReceiver; initNet sends no request while it is null.
     */
    private JSONObject info;
    /**
     * The tag of this view is where both goal-timing toggles store the selected count, 10 or 20,
     * for initJQSJNet and its reply check.
     */
    private TextView jqsj10;
    private TextView jqsj20;
    private FragmentFootballFenXi.JQSJAdapter jqsjAdapter;
    private CheckBox jqsj_tss_checkBox;
    private CheckBox jqsj_tzk_checkBox;
    /**
     * Holds the selected count (10 or 20) in its tag for initJQTJNet, whichever corner-statistics
     * toggle was clicked last.
     */
    private TextView jqtj10;
    private TextView jqtj20;
    private FragmentFootballFenXi.JQTJAdapter jqtjAdapter;
    private CheckBox jqtj_tss_checkBox;
    /**
     * Shows the away team's list from the same reply that fills jqzjHomeAdapter; both are
     * CornerMatchAdapter instances, so each row also shows a corner total.
     */
    private FragmentFootballFenXi.CornerMatchAdapter jqzjAwayAdapter;
    private FragmentFootballFenXi.CornerMatchAdapter jqzjHomeAdapter;
    private CheckBox jqzj_tss_checkBox;
    private CheckBox jqzj_tzk_checkBox;
    /**
     * Although declared as a CornerMatchAdapter, it receives the list from initLSDZNet; its
     * summary is computed from the home team's side.
     */
    private FragmentFootballFenXi.CornerMatchAdapter lsdzAdapter;
    private CheckBox lsdz_tss_checkBox;
    private CheckBox lsdz_tzk_checkBox;
    private MaxAdView maxAdView;
    private FragmentFootballFenXi.PHAdapter phAdapter;
    /**
     * data object of the last ranking reply, kept so that notifyInfoChanged can rebuild the
     * ranking rows after info changes or the view is recreated, without a new request.
     */
    private JSONObject rank;
    private SwipeRefreshLayout refreshLayout;
    private FragmentFootballFenXi.WLSCAdapter wlscAwayAdapter;
    private FragmentFootballFenXi.WLSCAdapter wlscHomeAdapter;
    /**
     * Receives ACTION_ON_NEW_MATCH_INFO broadcasts whose matchInfo extra is a JSON string; only a
     * broadcast for the match this fragment shows is applied, others are logged and skipped.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String args = intent.getStringExtra("matchInfo");
            JSONObject matchInfo = JSON.parseObject(args);
            // Both sides use getLongValue, which yields 0 for a missing key, so the comparison is
            // plain long equality and a null parse result is rejected before it.
            if(FragmentFootballFenXi.this.info != null && matchInfo != null && FragmentFootballFenXi.this.info.getLongValue("matchId") == matchInfo.getLongValue("matchId")) {
                // The broadcast object replaces info as a whole, so from here on info holds
                // whatever keys the sender included, not only the eleven copied in newInstance.
                FragmentFootballFenXi.this.info = matchInfo;

                try {
                    // Runs before tryRefresh and redraws the ranking rows only if none are shown
                    // yet; a failure is printed and does not stop the refresh attempt.
                    FragmentFootballFenXi.this.notifyInfoChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                FragmentFootballFenXi.this.tryRefresh();
            } else {
                CoroutineUtils.d("matchId不一致，跳过！！！");
            }

        }
    };
    private int oddsCount = 4;
    /**
     * Completion flags, one per request: each becomes true in its request's onAfter, whether that
     * request succeeded or failed, and none is ever reset, so firstShow waits for the first round
     * only.
     */
    private boolean phNet = false;
    private boolean lsdzNet = false;
    private boolean jqzjNet = false;
    private boolean jqsjNet = false;
    private boolean jqtjNet = false;
    private boolean dxdsNet = false;
    private boolean wlscNet = false;

    /**
     * Packs eleven keys of the given match into a JSON string stored under "data" in the
     * arguments; every key the fragment later reads from info is among them. With a null match no
     * "data" entry is written.
     */
    public static FragmentFootballFenXi newInstance(JSONObject info) {
        FragmentFootballFenXi fragment = new FragmentFootballFenXi();
        Bundle arguments = new Bundle();
        if(info != null) {
            JSONObject data = new JSONObject();
            // get returns null for an absent source key, so missing fields are copied as explicit
            // nulls rather than left out.
            data.getInnerMap().put("matchId", info.get("matchId"));
            data.getInnerMap().put("homeId", info.get("homeId"));
            data.getInnerMap().put("homeLogo", info.get("homeLogo"));
            data.getInnerMap().put("homeName", info.get("homeName"));
            data.getInnerMap().put("awayId", info.get("awayId"));
            data.getInnerMap().put("awayLogo", info.get("awayLogo"));
            data.getInnerMap().put("awayName", info.get("awayName"));
            data.getInnerMap().put("status", info.get("status"));
            data.getInnerMap().put("leagueId", info.get("leagueId"));
            data.getInnerMap().put("homeRank", info.get("homeRank"));
            data.getInnerMap().put("awayRank", info.get("awayRank"));
            String json = data.toJSONString();
            arguments.putString("data", json);
        }

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArgs comes from LazyFragment; parsing here, before any view exists, lets
        // onViewCreated fill names and logos straight away. Without a "data" string info stays
        // unset and the later null checks on info apply.
        this.info = JSON.parseObject(this.getArgs().getString("data"));
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_fb_fen_xi, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.refreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.refreshLayout);
        this.refreshLayout.setColorSchemeColors(new int[]{this.getResources().getColor(R.color.colorAccent)});
        // A pull gesture re-sends all seven requests with the current filter states; only the JQZJ
        // reply's onAfter stops the spinner again.
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FragmentFootballFenXi.this.initNet();
            }
        });
        // The top header and the near-match header show the same two teams, so each logo is loaded
        // twice with the same key, and each name is set on both views.
        if(this.info != null) {
            ImageView homeLogo = (ImageView)this.findViewById(R.id.homeLogo);
            RequestManager homeLogoRequests = com.bumptech.glide.Glide.with(this);
            // Every logo follows the same steps: GlideLoader.load gets info, the key, a
            // RequestManager and the default team drawable, then the shared MyApp.lruCache
            // transition factory is wrapped in DrawableTransitionOptions and attached before
            // into().
            com.bumptech.glide.RequestBuilder homeLogoBuilder = (com.bumptech.glide.RequestBuilder)GlideLoader.load(this.info, "homeLogo", homeLogoRequests, R.mipmap.fb_team_default);
            TransitionFactory transitionFactory = MyApp.lruCache;
            com.bumptech.glide.TransitionOptions homeLogoTransition = new DrawableTransitionOptions();
            homeLogoTransition.transition(transitionFactory);
            homeLogoBuilder.transition(homeLogoTransition);
            homeLogoBuilder.into(homeLogo);
            ImageView nearMatchHomeLogo = (ImageView)this.findViewById(R.id.nearMatchHomeLogo);
            RequestManager nearHomeLogoRequests = com.bumptech.glide.Glide.with(this);
            com.bumptech.glide.RequestBuilder nearHomeLogoBuilder = (com.bumptech.glide.RequestBuilder)GlideLoader.load(this.info, "homeLogo", nearHomeLogoRequests, R.mipmap.fb_team_default);
            com.bumptech.glide.TransitionOptions nearHomeLogoTransition = new DrawableTransitionOptions();
            nearHomeLogoTransition.transition(transitionFactory);
            nearHomeLogoBuilder.transition(nearHomeLogoTransition);
            nearHomeLogoBuilder.into(nearMatchHomeLogo);
            AppUiUtils.setText(this, R.id.homeName, this.info.getString("homeName"));
            AppUiUtils.setText(this, R.id.nearMatchHomeName, this.info.getString("homeName"));
            ImageView awayLogo = (ImageView)this.findViewById(R.id.awayLogo);
            RequestManager awayLogoRequests = com.bumptech.glide.Glide.with(this);
            com.bumptech.glide.RequestBuilder awayLogoBuilder = (com.bumptech.glide.RequestBuilder)GlideLoader.load(this.info, "awayLogo", awayLogoRequests, R.mipmap.fb_team_default);
            com.bumptech.glide.TransitionOptions awayLogoTransition = new DrawableTransitionOptions();
            awayLogoTransition.transition(transitionFactory);
            awayLogoBuilder.transition(awayLogoTransition);
            awayLogoBuilder.into(awayLogo);
            ImageView nearMatchAwayLogo = (ImageView)this.findViewById(R.id.nearMatchAwayLogo);
            RequestManager nearAwayLogoRequests = com.bumptech.glide.Glide.with(this);
            com.bumptech.glide.RequestBuilder nearAwayLogoBuilder = (com.bumptech.glide.RequestBuilder)GlideLoader.load(this.info, "awayLogo", nearAwayLogoRequests, R.mipmap.fb_team_default);
            com.bumptech.glide.TransitionOptions nearAwayLogoTransition = new DrawableTransitionOptions();
            nearAwayLogoTransition.transition(transitionFactory);
            nearAwayLogoBuilder.transition(nearAwayLogoTransition);
            nearAwayLogoBuilder.into(nearMatchAwayLogo);
            AppUiUtils.setText(this, R.id.awayName, this.info.getString("awayName"));
            AppUiUtils.setText(this, R.id.nearMatchAwayName, this.info.getString("awayName"));
        }

        RecyclerView ph_recyclerView = (RecyclerView)this.findViewById(R.id.ph_recyclerView);
        this.phAdapter = new FragmentFootballFenXi.PHAdapter();
        this.phAdapter.bindToRecyclerView(ph_recyclerView);
        this.phAdapter.setEmptyView(R.layout.layout_empty);
        // The ranking card stays hidden until notifyPHDataChanged finds rankings for both teams,
        // so a failed or partial reply never shows an empty card.
        this.findViewById(R.id.ph_cardView).setVisibility(View.GONE);
        RecyclerView jqtj_recyclerView = (RecyclerView)this.findViewById(R.id.jqtj_recyclerView);
        this.jqtjAdapter = new FragmentFootballFenXi.JQTJAdapter();
        this.jqtjAdapter.bindToRecyclerView(jqtj_recyclerView);
        this.jqtjAdapter.setEmptyView(R.layout.layout_empty);
        RecyclerView jqsj_recyclerView = (RecyclerView)this.findViewById(R.id.jqsj_recyclerView);
        this.jqsjAdapter = new FragmentFootballFenXi.JQSJAdapter();
        this.jqsjAdapter.bindToRecyclerView(jqsj_recyclerView);
        this.jqsjAdapter.setEmptyView(R.layout.layout_empty);
        RecyclerView dxds_recyclerView = (RecyclerView)this.findViewById(R.id.dxds_recyclerView);
        this.dxdsAdapter = new FragmentFootballFenXi.DXDSAdapter();
        this.dxdsAdapter.bindToRecyclerView(dxds_recyclerView);
        this.dxdsAdapter.setEmptyView(R.layout.layout_empty);
        this.jqsj10 = (TextView)this.findViewById(R.id.jqsj10);
        // Click handler of the "10" toggle: it restyles both toggles so that only this one looks
        // selected, stores the count and re-sends the goal-timing request with the current filter
        // states.
        this.jqsj10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFootballFenXi.this.jqsj10.setBackgroundResource(R.drawable.selector_c_2_color_main_blue);
                FragmentFootballFenXi.this.jqsj10.setTextColor(-1);
                FragmentFootballFenXi.this.jqsj10.getPaint().setFakeBoldText(true);
                FragmentFootballFenXi.this.jqsj20.getPaint().setFakeBoldText(false);
                FragmentFootballFenXi.this.jqsj20.setBackgroundResource(0);
                FragmentFootballFenXi.this.jqsj20.setTextColor(FragmentFootballFenXi.this.getResources().getColor(R.color.colorMainBlue));
                // The count is stored on jqsj10 even though both toggles write here; initJQSJNet
                // casts this tag to Integer, and the reply check compares its text with the echoed
                // number.
                FragmentFootballFenXi.this.jqsj10.setTag(10);
                // The filters are read from both checkboxes at click time: the match's leagueId or
                // null, and 1 or 0 for isHomeAway.
                FragmentFootballFenXi.this.initJQSJNet(FragmentFootballFenXi.this.jqsj_tss_checkBox.isChecked()?Long.valueOf(FragmentFootballFenXi.this.info.getLongValue("leagueId")):null, FragmentFootballFenXi.this.jqsj_tzk_checkBox.isChecked()?1:0);
            }
        });
        this.jqsj20 = (TextView)this.findViewById(R.id.jqsj20);
        this.jqsj20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFootballFenXi.this.jqsj10.setBackgroundResource(0);
                FragmentFootballFenXi.this.jqsj10.setTextColor(FragmentFootballFenXi.this.getResources().getColor(R.color.colorMainBlue));
                FragmentFootballFenXi.this.jqsj10.getPaint().setFakeBoldText(false);
                FragmentFootballFenXi.this.jqsj20.getPaint().setFakeBoldText(true);
                FragmentFootballFenXi.this.jqsj20.setBackgroundResource(R.drawable.selector_c_2_color_main_blue);
                FragmentFootballFenXi.this.jqsj20.setTextColor(-1);
                // The "20" toggle also writes to jqsj10's tag, not its own, so there is a single
                // place that holds the selected count.
                FragmentFootballFenXi.this.jqsj10.setTag(20);
                FragmentFootballFenXi.this.initJQSJNet(FragmentFootballFenXi.this.jqsj_tss_checkBox.isChecked()?Long.valueOf(FragmentFootballFenXi.this.info.getLongValue("leagueId")):null, FragmentFootballFenXi.this.jqsj_tzk_checkBox.isChecked()?1:0);
            }
        });
        // Default selection: these lines style the "10" toggle as selected and set its tag without
        // sending a request; the first request comes from initNet.
        this.jqsj10.setBackgroundResource(R.drawable.selector_c_2_color_main_blue);
        this.jqsj10.setTextColor(-1);
        this.jqsj10.getPaint().setFakeBoldText(true);
        this.jqsj20.getPaint().setFakeBoldText(false);
        this.jqsj20.setBackgroundResource(0);
        this.jqsj20.setTextColor(this.getResources().getColor(R.color.colorMainBlue));
        // This tag must be set before anything calls initJQSJNet, because the request builder
        // casts it to Integer and a null tag would throw.
        this.jqsj10.setTag(10);
        this.jqtj10 = (TextView)this.findViewById(R.id.jqtj10);
        this.jqtj10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFootballFenXi.this.jqtj10.setBackgroundResource(R.drawable.selector_c_2_color_main_blue);
                FragmentFootballFenXi.this.jqtj10.setTextColor(-1);
                FragmentFootballFenXi.this.jqtj10.getPaint().setFakeBoldText(true);
                FragmentFootballFenXi.this.jqtj20.getPaint().setFakeBoldText(false);
                FragmentFootballFenXi.this.jqtj20.setBackgroundResource(0);
                FragmentFootballFenXi.this.jqtj20.setTextColor(FragmentFootballFenXi.this.getResources().getColor(R.color.colorMainBlue));
                // Same scheme as the goal-timing toggles: the count goes on jqtj10's tag and only
                // the leagueId filter applies to the corner request.
                FragmentFootballFenXi.this.jqtj10.setTag(10);
                FragmentFootballFenXi.this.initJQTJNet(FragmentFootballFenXi.this.jqtj_tss_checkBox.isChecked()?Long.valueOf(FragmentFootballFenXi.this.info.getLongValue("leagueId")):null);
            }
        });
        this.jqtj20 = (TextView)this.findViewById(R.id.jqtj20);
        this.jqtj20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFootballFenXi.this.jqtj10.setBackgroundResource(0);
                FragmentFootballFenXi.this.jqtj10.setTextColor(FragmentFootballFenXi.this.getResources().getColor(R.color.colorMainBlue));
                FragmentFootballFenXi.this.jqtj10.getPaint().setFakeBoldText(false);
                FragmentFootballFenXi.this.jqtj20.getPaint().setFakeBoldText(true);
                FragmentFootballFenXi.this.jqtj20.setBackgroundResource(R.drawable.selector_c_2_color_main_blue);
                FragmentFootballFenXi.this.jqtj20.setTextColor(-1);
                // Writes 20 onto jqtj10's tag, which initJQTJNet reads whichever toggle was
                // pressed.
                FragmentFootballFenXi.this.jqtj10.setTag(20);
                FragmentFootballFenXi.this.initJQTJNet(FragmentFootballFenXi.this.jqtj_tss_checkBox.isChecked()?Long.valueOf(FragmentFootballFenXi.this.info.getLongValue("leagueId")):null);
            }
        });
        this.jqtj10.setBackgroundResource(R.drawable.selector_c_2_color_main_blue);
        this.jqtj10.setTextColor(-1);
        this.jqtj10.getPaint().setFakeBoldText(true);
        this.jqtj20.getPaint().setFakeBoldText(false);
        this.jqtj20.setBackgroundResource(0);
        this.jqtj20.setTextColor(this.getResources().getColor(R.color.colorMainBlue));
        // Sets the default count of 10 before any corner request can read it.
        this.jqtj10.setTag(10);
        this.dxds10 = (TextView)this.findViewById(R.id.dxds10);
        this.dxds10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFootballFenXi.this.dxds10.setBackgroundResource(R.drawable.selector_c_2_color_main_blue);
                FragmentFootballFenXi.this.dxds10.setTextColor(-1);
                FragmentFootballFenXi.this.dxds10.getPaint().setFakeBoldText(true);
                FragmentFootballFenXi.this.dxds20.getPaint().setFakeBoldText(false);
                FragmentFootballFenXi.this.dxds20.setBackgroundResource(0);
                FragmentFootballFenXi.this.dxds20.setTextColor(FragmentFootballFenXi.this.getResources().getColor(R.color.colorMainBlue));
                // The over/under and odd/even count lives on dxds10's tag, shared by both toggles,
                // and initDXDSNet reads it on every call.
                FragmentFootballFenXi.this.dxds10.setTag(10);
                FragmentFootballFenXi.this.initDXDSNet(FragmentFootballFenXi.this.dxds_tss_checkBox.isChecked()?Long.valueOf(FragmentFootballFenXi.this.info.getLongValue("leagueId")):null, FragmentFootballFenXi.this.dxds_tzk_checkBox.isChecked()?1:0);
            }
        });
        this.dxds20 = (TextView)this.findViewById(R.id.dxds20);
        this.dxds20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFootballFenXi.this.dxds10.setBackgroundResource(0);
                FragmentFootballFenXi.this.dxds10.setTextColor(FragmentFootballFenXi.this.getResources().getColor(R.color.colorMainBlue));
                FragmentFootballFenXi.this.dxds10.getPaint().setFakeBoldText(false);
                FragmentFootballFenXi.this.dxds20.getPaint().setFakeBoldText(true);
                FragmentFootballFenXi.this.dxds20.setBackgroundResource(R.drawable.selector_c_2_color_main_blue);
                FragmentFootballFenXi.this.dxds20.setTextColor(-1);
                // Stores 20 on dxds10, not on dxds20, keeping a single source for the DXDS count.
                FragmentFootballFenXi.this.dxds10.setTag(20);
                FragmentFootballFenXi.this.initDXDSNet(FragmentFootballFenXi.this.dxds_tss_checkBox.isChecked()?Long.valueOf(FragmentFootballFenXi.this.info.getLongValue("leagueId")):null, FragmentFootballFenXi.this.dxds_tzk_checkBox.isChecked()?1:0);
            }
        });
        this.dxds10.setBackgroundResource(R.drawable.selector_c_2_color_main_blue);
        this.dxds10.setTextColor(-1);
        this.dxds10.getPaint().setFakeBoldText(true);
        this.dxds20.getPaint().setFakeBoldText(false);
        this.dxds20.setBackgroundResource(0);
        this.dxds20.setTextColor(this.getResources().getColor(R.color.colorMainBlue));
        // Default count for the DXDS request; it must exist before initNet runs.
        this.dxds10.setTag(10);
        this.lsdz_tzk_checkBox = (CheckBox)this.findViewById(R.id.lsdz_tzk_checkBox);
        // Tapping the row around the box flips the box; the box's own change listener then sends
        // the request, so a tap on the row and a tap on the box behave the same.
        this.findViewById(R.id.lsdz_tzk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFootballFenXi.this.lsdz_tzk_checkBox.setChecked(!FragmentFootballFenXi.this.lsdz_tzk_checkBox.isChecked());
            }
        });
        // Set before the listener is attached, so this initial false does not fire a request; the
        // first load comes from initNet.
        this.lsdz_tzk_checkBox.setChecked(false);
        this.lsdz_tzk_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // initLSDZNet takes no parameters and reads both lsdz boxes itself, so either box
                // changing re-sends with the combined state.
                FragmentFootballFenXi.this.initLSDZNet();
            }
        });
        this.lsdz_tss_checkBox = (CheckBox)this.findViewById(R.id.lsdz_tss_checkBox);
        this.findViewById(R.id.lsdz_tss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFootballFenXi.this.lsdz_tss_checkBox.setChecked(!FragmentFootballFenXi.this.lsdz_tss_checkBox.isChecked());
            }
        });
        this.lsdz_tss_checkBox.setChecked(false);
        this.lsdz_tss_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FragmentFootballFenXi.this.initLSDZNet();
            }
        });
        this.jqzj_tzk_checkBox = (CheckBox)this.findViewById(R.id.jqzj_tzk_checkBox);
        this.findViewById(R.id.jqzj_tzk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFootballFenXi.this.jqzj_tzk_checkBox.setChecked(!FragmentFootballFenXi.this.jqzj_tzk_checkBox.isChecked());
            }
        });
        this.jqzj_tzk_checkBox.setChecked(false);
        this.jqzj_tzk_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    // Both jqzj boxes lead to the same call, built from the current state of both;
                    // exceptions while building it are printed and swallowed.
                    FragmentFootballFenXi.this.initJQZJNet(true, true, FragmentFootballFenXi.this.jqzj_tss_checkBox.isChecked()?Long.valueOf(FragmentFootballFenXi.this.info.getLongValue("leagueId")):null, FragmentFootballFenXi.this.jqzj_tzk_checkBox.isChecked()?1:0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        this.jqzj_tss_checkBox = (CheckBox)this.findViewById(R.id.jqzj_tss_checkBox);
        this.findViewById(R.id.jqzj_tss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFootballFenXi.this.jqzj_tss_checkBox.setChecked(!FragmentFootballFenXi.this.jqzj_tss_checkBox.isChecked());
            }
        });
        this.jqzj_tss_checkBox.setChecked(false);
        this.jqzj_tss_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    // The leagueId is taken only while the tss box is checked; the first two
                    // arguments are always true from every caller.
                    FragmentFootballFenXi.this.initJQZJNet(true, true, FragmentFootballFenXi.this.jqzj_tss_checkBox.isChecked()?Long.valueOf(FragmentFootballFenXi.this.info.getLongValue("leagueId")):null, FragmentFootballFenXi.this.jqzj_tzk_checkBox.isChecked()?1:0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        this.jqtj_tss_checkBox = (CheckBox)this.findViewById(R.id.jqtj_tss_checkBox);
        this.findViewById(R.id.jqtj_tss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFootballFenXi.this.jqtj_tss_checkBox.setChecked(!FragmentFootballFenXi.this.jqtj_tss_checkBox.isChecked());
            }
        });
        this.jqtj_tss_checkBox.setChecked(false);
        this.jqtj_tss_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    // The corner request has no home/away filter, so only this box triggers a
                    // re-send.
                    FragmentFootballFenXi.this.initJQTJNet(FragmentFootballFenXi.this.jqtj_tss_checkBox.isChecked()?Long.valueOf(FragmentFootballFenXi.this.info.getLongValue("leagueId")):null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        this.jqsj_tzk_checkBox = (CheckBox)this.findViewById(R.id.jqsj_tzk_checkBox);
        this.findViewById(R.id.jqsj_tzk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFootballFenXi.this.jqsj_tzk_checkBox.setChecked(!FragmentFootballFenXi.this.jqsj_tzk_checkBox.isChecked());
            }
        });
        this.jqsj_tzk_checkBox.setChecked(false);
        this.jqsj_tzk_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Either goal-timing box re-sends with the selected count on jqsj10's tag plus
                // both box states.
                FragmentFootballFenXi.this.initJQSJNet(FragmentFootballFenXi.this.jqsj_tss_checkBox.isChecked()?Long.valueOf(FragmentFootballFenXi.this.info.getLongValue("leagueId")):null, FragmentFootballFenXi.this.jqsj_tzk_checkBox.isChecked()?1:0);
            }
        });
        this.jqsj_tss_checkBox = (CheckBox)this.findViewById(R.id.jqsj_tss_checkBox);
        this.findViewById(R.id.jqsj_tss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFootballFenXi.this.jqsj_tss_checkBox.setChecked(!FragmentFootballFenXi.this.jqsj_tss_checkBox.isChecked());
            }
        });
        this.jqsj_tss_checkBox.setChecked(false);
        this.jqsj_tss_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FragmentFootballFenXi.this.initJQSJNet(FragmentFootballFenXi.this.jqsj_tss_checkBox.isChecked()?Long.valueOf(FragmentFootballFenXi.this.info.getLongValue("leagueId")):null, FragmentFootballFenXi.this.jqsj_tzk_checkBox.isChecked()?1:0);
            }
        });
        this.dxds_tzk_checkBox = (CheckBox)this.findViewById(R.id.dxds_tzk_checkBox);
        this.findViewById(R.id.dxds_tzk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFootballFenXi.this.dxds_tzk_checkBox.setChecked(!FragmentFootballFenXi.this.dxds_tzk_checkBox.isChecked());
            }
        });
        this.dxds_tzk_checkBox.setChecked(false);
        this.dxds_tzk_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Either DXDS box re-sends with the count on dxds10's tag plus both box states.
                FragmentFootballFenXi.this.initDXDSNet(FragmentFootballFenXi.this.dxds_tss_checkBox.isChecked()?Long.valueOf(FragmentFootballFenXi.this.info.getLongValue("leagueId")):null, FragmentFootballFenXi.this.dxds_tzk_checkBox.isChecked()?1:0);
            }
        });
        this.dxds_tss_checkBox = (CheckBox)this.findViewById(R.id.dxds_tss_checkBox);
        this.findViewById(R.id.dxds_tss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFootballFenXi.this.dxds_tss_checkBox.setChecked(!FragmentFootballFenXi.this.dxds_tss_checkBox.isChecked());
            }
        });
        this.dxds_tss_checkBox.setChecked(false);
        this.dxds_tss_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FragmentFootballFenXi.this.initDXDSNet(FragmentFootballFenXi.this.dxds_tss_checkBox.isChecked()?Long.valueOf(FragmentFootballFenXi.this.info.getLongValue("leagueId")):null, FragmentFootballFenXi.this.dxds_tzk_checkBox.isChecked()?1:0);
            }
        });
        RecyclerView lsdz_recyclerView = (RecyclerView)this.findViewById(R.id.lsdz_recyclerView);
        // The name passed here is the team that LSDZAdapter draws in a stronger color when it
        // appears as home or away in a row; with no info it is empty, and the adapter then
        // highlights no one.
        this.lsdzAdapter = new FragmentFootballFenXi.CornerMatchAdapter(this.activity, null == this.info?"":this.info.getString("homeName"));
        this.lsdzAdapter.bindToRecyclerView(lsdz_recyclerView);
        this.lsdzAdapter.setEmptyView(R.layout.layout_empty);
        RecyclerView jqzjHomeRecycler = (RecyclerView)this.findViewById(R.id.jqzjHomeRecycler);
        this.jqzjHomeAdapter = new FragmentFootballFenXi.CornerMatchAdapter(this.activity, null == this.info?"":this.info.getString("homeName"));
        this.jqzjHomeAdapter.bindToRecyclerView(jqzjHomeRecycler);
        this.jqzjHomeAdapter.setEmptyView(R.layout.layout_empty);
        RecyclerView jqzjAwayRecycler = (RecyclerView)this.findViewById(R.id.jqzjAwayRecycler);
        // The away list highlights the away team's name, while the home list above highlights the
        // home team's.
        this.jqzjAwayAdapter = new FragmentFootballFenXi.CornerMatchAdapter(this.activity, null == this.info?"":this.info.getString("awayName"));
        this.jqzjAwayAdapter.bindToRecyclerView(jqzjAwayRecycler);
        this.jqzjAwayAdapter.setEmptyView(R.layout.layout_empty);
        RecyclerView wlsc_recyclerView_home = (RecyclerView)this.findViewById(R.id.wlsc_recyclerView_home);
        // Upcoming-fixture lists use the same name matching as the past-match lists, but with
        // their own color rules in WLSCAdapter.
        this.wlscHomeAdapter = new FragmentFootballFenXi.WLSCAdapter(this.activity, null == this.info?"":this.info.getString("homeName"));
        this.wlscHomeAdapter.bindToRecyclerView(wlsc_recyclerView_home);
        this.wlscHomeAdapter.setEmptyView(R.layout.layout_empty);
        RecyclerView wlsc_recyclerView_away = (RecyclerView)this.findViewById(R.id.wlsc_recyclerView_away);
        this.wlscAwayAdapter = new FragmentFootballFenXi.WLSCAdapter(this.activity, null == this.info?"":this.info.getString("awayName"));
        this.wlscAwayAdapter.bindToRecyclerView(wlsc_recyclerView_away);
        this.wlscAwayAdapter.setEmptyView(R.layout.layout_empty);
        // These summary blocks stay hidden until initLSDZDesc has at least two rows to summarise.
        AppUiUtils.setVisible(this, R.id.lsdzDescLayout, false);
        AppUiUtils.setVisible(this, R.id.jqzjHomeDescLayout, false);
        AppUiUtils.setVisible(this, R.id.jqzjAwayDescLayout, false);

        try {
            // On a new fragment rank is still null, so this returns early; it matters when the
            // view is recreated on the same instance, where the new empty adapter is refilled from
            // the cached rank.
            this.notifyInfoChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.contentLayout = this.findViewById(R.id.contentLayout);
        // The content starts fully transparent and firstShow fades it in only after all seven
        // requests have finished, so sections do not pop in one by one.
        this.contentLayout.setAlpha(0.0F);
        IntentFilter intentFilter = new IntentFilter("ACTION_ON_NEW_MATCH_INFO");
        // Registered on the activity's LocalBroadcastManager; onDestroy removes the same receiver
        // instance.
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.localReceiver, intentFilter);
        FrameLayout adLayout = (FrameLayout)this.findViewById(R.id.adLayout2);
        // The childCount check keeps at most one ad view in the container; when neither ad network
        // is allowed nothing is added.
        if(adLayout != null && adLayout.getChildCount() == 0) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT for width and height; the bottom margin
            // of 10 dp is reused for the AppLovin view.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
            layoutParams.bottomMargin = AppUiUtils.dpToPx(this.activity, 10.0F);
            String constantValue = AppConstants.NETWORK_ERROR_MESSAGE;
            // AdMob is tried first for this placement and AppLovin only when AdMob is not allowed;
            // at most one of adView and maxAdView is created.
            if(MainActivity.canShowAdMob(this.activity, "banner_large_h2h_football")) {
                this.adView = new AdView(this.activity);
                this.adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                this.adView.setAdUnitId(this.getStringSafe(R.string.banner_test_ad_id));
                // The banner stays gone until onAdLoaded makes it visible, so a failed load leaves
                // no blank medium rectangle in the layout.
                this.adView.setVisibility(View.GONE);
                this.adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        FragmentFootballFenXi.this.adView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });
                this.adView.loadAd(new AdRequest.Builder().build());
                adLayout.addView(this.adView, layoutParams);
            } else if(MainActivity.canShowAppLovin(this.activity, "banner_large_h2h_football")) {
                MaxAdFormat format = MaxAdFormat.MREC;
                this.maxAdView = new MaxAdView("-", format, this.activity);
                // getAdaptiveSize gives the MREC height in dp; dpToPx turns it into pixels for the
                // FrameLayout params, because a wrap-content height is not used for this view.
                int height = AppUiUtils.dpToPx(this.activity, format.getAdaptiveSize(this.activity).getHeight());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, height);
                params.bottomMargin = layoutParams.bottomMargin;
                this.maxAdView.setLayoutParams(params);
                this.maxAdView.setBackgroundColor(0);
                // Hidden until onAdLoaded; the other listener callbacks leave the visibility
                // unchanged.
                this.maxAdView.setVisibility(View.GONE);
                this.maxAdView.setListener(new MaxAdViewAdListener() {
                    @Override
                    public void onAdExpanded(MaxAd maxAd) {
                    }

                    @Override
                    public void onAdCollapsed(MaxAd maxAd) {
                    }

                    @Override
                    public void onAdLoaded(MaxAd maxAd) {
                        FragmentFootballFenXi.this.maxAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdDisplayed(MaxAd maxAd) {
                    }

                    @Override
                    public void onAdHidden(MaxAd maxAd) {
                    }

                    @Override
                    public void onAdClicked(MaxAd maxAd) {
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    }
                });
                this.maxAdView.loadAd();
                // The params set on the view just above are passed here, so the computed MREC
                // height is kept when it is added.
                adLayout.addView(this.maxAdView, params);
            }
        }

    }

    /**
     * Called from every request's onAfter. It fades the content in only when all seven flags are
     * true, and the alpha check stops a repeat fade on later refreshes. Example: with six flags
     * set and the corner reply still pending, nothing happens until that reply's onAfter runs.
     */
    private void firstShow() {
        if(this.phNet && this.lsdzNet && this.jqsjNet && this.jqtjNet && this.jqzjNet && this.dxdsNet && this.wlscNet && this.contentLayout.getAlpha() < 1.0F) {
            // Fades to full opacity over 200 ms; passing null means no end callback.
            AppUiUtils.animateAlpha(this.contentLayout, 1.0F, 200L, null);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(this.adView != null) {
            // Forwards the fragment's resume to the AdMob banner, pairing with the pause in
            // onPause.
            this.adView.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if(this.adView != null) {
            this.adView.pause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated; after this no broadcast can reach
        // notifyInfoChanged or tryRefresh on this instance.
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.localReceiver);
        if(this.adView != null) {
            // Both ad views are destroyed here, whichever of them was created.
            this.adView.destroy();
        }

        if(this.maxAdView != null) {
            this.maxAdView.destroy();
        }

    }

    private void initAutoNet(boolean isRefresh) {
    }

    /**
     * Ranking request: it sends teamLeagueSeasonRanking with the matchId and no filters, so a
     * reply needs no staleness check. A parsed reply overwrites rank and is rendered; a null reply
     * changes nothing; an error is only printed.
     */
    private void initPHNet() {
        JSONObject jsonObject = MainActivity.createCommonForNet(this.activity, "teamLeagueSeasonRanking");
        Long matchId = this.info.getLongValue("matchId");
        jsonObject.getInnerMap().put("matchId", matchId);
        String body = jsonObject.toJSONString();
        // All seven requests post to this same URL. They differ in the name given to
        // createCommonForNet, the body fields, and the optional query map, which this one leaves
        // null.
        PostStringRequest httpRequest = new PostStringRequest("https://api.matchdata.example/league/data", null, null, null, body, null, 0);
        (new HttpClient(httpRequest)).enqueue(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int requestCode) throws Exception {
                return JSON.parseObject(response.body().string());
            }

            @Override
            public void onResponse(Object result, int requestCode) {
                JSONObject jsonObj = (JSONObject)result;
                if(jsonObj != null) {
                    // rank is stored before rendering, so even if notifyPHDataChanged throws,
                    // notifyInfoChanged can try again later with the same data.
                    FragmentFootballFenXi.this.rank = jsonObj.getJSONObject("data");

                    try {
                        FragmentFootballFenXi.this.notifyPHDataChanged(FragmentFootballFenXi.this.rank);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onAfter(int requestCode) {
                // onAfter runs after both success and error, so the fade-in never waits forever on
                // a failed ranking request.
                FragmentFootballFenXi.this.phNet = true;
                FragmentFootballFenXi.this.firstShow();
            }

            @Override
            public void onError(Call call, Exception e, int requestCode) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds the ranking list as a chain of rows for each team: a team row (type 1), a header row
     * (2), stats rows for all, home and away games (3) and a recent-results row (4). The card
     * becomes visible and the adapter is replaced only when info, data and both rankings exist.
     */
    private void notifyPHDataChanged(JSONObject data) {
        if(this.info == null) {
            return;
        }

        if(data == null) {
            return;
        }

        JSONObject homeRank = data.getJSONObject("homeRanking");
        JSONObject awayRank = data.getJSONObject("awayRanking");
        // With either team's ranking missing the method returns before touching the card or the
        // adapter, so an earlier list stays on screen.
        if(homeRank == null) {
            return;
        }

        if(awayRank == null) {
            return;
        }

        try {
            // The card is shown only here, once both rankings are known to exist.
            this.findViewById(R.id.ph_cardView).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<JSONObject> items = new ArrayList<>();
        JSONObject homeTeamRow = new JSONObject();
        homeTeamRow.getInnerMap().put("itemType", 1);
        homeTeamRow.getInnerMap().put("logo", this.info.getString("homeLogo"));
        homeTeamRow.getInnerMap().put("name", this.info.getString("homeName"));
        // Each RowBuilder.putAndNext call completes one row with its last key and yields the
        // object filled as the next row; only the final results row is added to items by an
        // explicit add.
        JSONObject homeTitleRow = RowBuilder.putAndNext(homeTeamRow.getInnerMap(), "rank", this.info.getString("homeRank"), items, homeTeamRow);
        homeTitleRow.getInnerMap().put("itemType", 2);
        // The header row holds localized column titles text01..text08, and text09 gets the
        // position title in the next call.
        homeTitleRow.getInnerMap().put("text01", this.getStringSafe(R.string.match));
        homeTitleRow.getInnerMap().put("text02", this.getStringSafe(R.string.p));
        homeTitleRow.getInnerMap().put("text03", this.getStringSafe(R.string.w_odds));
        homeTitleRow.getInnerMap().put("text04", this.getStringSafe(R.string.draw_odds));
        homeTitleRow.getInnerMap().put("text05", this.getStringSafe(R.string.l_odds));
        homeTitleRow.getInnerMap().put("text06", this.getStringSafe(R.string.goals));
        homeTitleRow.getInnerMap().put("text07", this.getStringSafe(R.string.gc));
        homeTitleRow.getInnerMap().put("text08", this.getStringSafe(R.string.pts_std));
        JSONObject homeAllRow = RowBuilder.putAndNext(homeTitleRow.getInnerMap(), "text09", this.getStringSafe(R.string.pos), items, homeTitleRow);
        homeAllRow.getInnerMap().put("itemType", 3);
        homeAllRow.getInnerMap().put("text01", this.getStringSafe(R.string.all));
        // Counts are read as strings, so the adapter shows what the server sent; a missing field
        // becomes null.
        homeAllRow.getInnerMap().put("text02", homeRank.getString("played"));
        homeAllRow.getInnerMap().put("text03", homeRank.getString("win"));
        homeAllRow.getInnerMap().put("text04", homeRank.getString("draw"));
        homeAllRow.getInnerMap().put("text05", homeRank.getString("lose"));
        homeAllRow.getInnerMap().put("text06", homeRank.getString("goalsFor"));
        homeAllRow.getInnerMap().put("text07", homeRank.getString("goalsAgainst"));
        homeAllRow.getInnerMap().put("text08", homeRank.getString("point"));
        // The finished row's text09 receives the matching rank: rank for the overall row, homeRank
        // for the home row, and awayRank for the away row, set on each following line.
        JSONObject homeHomeRow = RowBuilder.putAndNext(homeAllRow.getInnerMap(), "text09", homeRank.getString("rank"), items, homeAllRow);
        homeHomeRow.getInnerMap().put("itemType", 3);
        homeHomeRow.getInnerMap().put("text01", this.getStringSafe(R.string.home));
        homeHomeRow.getInnerMap().put("text02", homeRank.getString("homePlayed"));
        homeHomeRow.getInnerMap().put("text03", homeRank.getString("homeWin"));
        homeHomeRow.getInnerMap().put("text04", homeRank.getString("homeDraw"));
        homeHomeRow.getInnerMap().put("text05", homeRank.getString("homeLose"));
        homeHomeRow.getInnerMap().put("text06", homeRank.getString("homeGoalsFor"));
        homeHomeRow.getInnerMap().put("text07", homeRank.getString("homeGoalsAgainst"));
        homeHomeRow.getInnerMap().put("text08", homeRank.getString("homePoint"));
        JSONObject homeAwayRow = RowBuilder.putAndNext(homeHomeRow.getInnerMap(), "text09", homeRank.getString("homeRank"), items, homeHomeRow);
        homeAwayRow.getInnerMap().put("itemType", 3);
        homeAwayRow.getInnerMap().put("text01", this.getStringSafe(R.string.away));
        homeAwayRow.getInnerMap().put("text02", homeRank.getString("awayPlayed"));
        homeAwayRow.getInnerMap().put("text03", homeRank.getString("awayWin"));
        homeAwayRow.getInnerMap().put("text04", homeRank.getString("awayDraw"));
        homeAwayRow.getInnerMap().put("text05", homeRank.getString("awayLose"));
        homeAwayRow.getInnerMap().put("text06", homeRank.getString("awayGoalsFo"));
        homeAwayRow.getInnerMap().put("text07", homeRank.getString("awayGoalsAgainst"));
        homeAwayRow.getInnerMap().put("text08", homeRank.getString("awayPoint"));
        JSONObject homeResultRow = RowBuilder.putAndNext(homeAwayRow.getInnerMap(), "text09", homeRank.getString("awayRank"), items, homeAwayRow);
        homeResultRow.getInnerMap().put("itemType", 4);
        // homeEurope is a semicolon-separated string, and up to its first five parts go into
        // result01..result05.
        String homeEurope = data.getString("homeEurope");

        try {
            // Example: "3;1;0" fills result01 to result03 and leaves result04 and result05 unset,
            // so the adapter hides those two icons. A null string throws on split; the exception
            // is caught and the row is still added with no results.
            String[] europe = homeEurope.split(";");
            homeResultRow.getInnerMap().put("result01", europe[0]);
            if(europe.length > 1) {
                homeResultRow.getInnerMap().put("result02", europe[1]);
            }

            if(europe.length > 2) {
                homeResultRow.getInnerMap().put("result03", europe[2]);
            }

            if(europe.length > 3) {
                homeResultRow.getInnerMap().put("result04", europe[3]);
            }

            if(europe.length > 4) {
                homeResultRow.getInnerMap().put("result05", europe[4]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The results row closes the home block; the away block below repeats the same sequence
        // with awayRank and awayEurope.
        items.add(homeResultRow);
        JSONObject awayTeamRow = new JSONObject();
        awayTeamRow.getInnerMap().put("itemType", 1);
        awayTeamRow.getInnerMap().put("logo", this.info.getString("awayLogo"));
        awayTeamRow.getInnerMap().put("name", this.info.getString("awayName"));
        JSONObject awayTitleRow = RowBuilder.putAndNext(awayTeamRow.getInnerMap(), "rank", this.info.getString("awayRank"), items, awayTeamRow);
        awayTitleRow.getInnerMap().put("itemType", 2);
        awayTitleRow.getInnerMap().put("text01", this.getStringSafe(R.string.match));
        awayTitleRow.getInnerMap().put("text02", this.getStringSafe(R.string.p));
        awayTitleRow.getInnerMap().put("text03", this.getStringSafe(R.string.w_odds));
        awayTitleRow.getInnerMap().put("text04", this.getStringSafe(R.string.draw_odds));
        awayTitleRow.getInnerMap().put("text05", this.getStringSafe(R.string.l_odds));
        awayTitleRow.getInnerMap().put("text06", this.getStringSafe(R.string.goals));
        awayTitleRow.getInnerMap().put("text07", this.getStringSafe(R.string.gc));
        awayTitleRow.getInnerMap().put("text08", this.getStringSafe(R.string.pts_std));
        JSONObject awayAllRow = RowBuilder.putAndNext(awayTitleRow.getInnerMap(), "text09", this.getStringSafe(R.string.pos), items, awayTitleRow);
        awayAllRow.getInnerMap().put("itemType", 3);
        awayAllRow.getInnerMap().put("text01", this.getStringSafe(R.string.all));
        awayAllRow.getInnerMap().put("text02", awayRank.getString("played"));
        awayAllRow.getInnerMap().put("text03", awayRank.getString("win"));
        awayAllRow.getInnerMap().put("text04", awayRank.getString("draw"));
        awayAllRow.getInnerMap().put("text05", awayRank.getString("lose"));
        awayAllRow.getInnerMap().put("text06", awayRank.getString("goalsFor"));
        awayAllRow.getInnerMap().put("text07", awayRank.getString("goalsAgainst"));
        awayAllRow.getInnerMap().put("text08", awayRank.getString("point"));
        JSONObject awayHomeRow = RowBuilder.putAndNext(awayAllRow.getInnerMap(), "text09", awayRank.getString("rank"), items, awayAllRow);
        awayHomeRow.getInnerMap().put("itemType", 3);
        awayHomeRow.getInnerMap().put("text01", this.getStringSafe(R.string.home));
        awayHomeRow.getInnerMap().put("text02", awayRank.getString("homePlayed"));
        awayHomeRow.getInnerMap().put("text03", awayRank.getString("homeWin"));
        awayHomeRow.getInnerMap().put("text04", awayRank.getString("homeDraw"));
        awayHomeRow.getInnerMap().put("text05", awayRank.getString("homeLose"));
        awayHomeRow.getInnerMap().put("text06", awayRank.getString("homeGoalsFor"));
        awayHomeRow.getInnerMap().put("text07", awayRank.getString("homeGoalsAgainst"));
        awayHomeRow.getInnerMap().put("text08", awayRank.getString("homePoint"));
        JSONObject awayAwayRow = RowBuilder.putAndNext(awayHomeRow.getInnerMap(), "text09", awayRank.getString("homeRank"), items, awayHomeRow);
        awayAwayRow.getInnerMap().put("itemType", 3);
        awayAwayRow.getInnerMap().put("text01", this.getStringSafe(R.string.away));
        awayAwayRow.getInnerMap().put("text02", awayRank.getString("awayPlayed"));
        awayAwayRow.getInnerMap().put("text03", awayRank.getString("awayWin"));
        awayAwayRow.getInnerMap().put("text04", awayRank.getString("awayDraw"));
        awayAwayRow.getInnerMap().put("text05", awayRank.getString("awayLose"));
        awayAwayRow.getInnerMap().put("text06", awayRank.getString("awayGoalsFo"));
        awayAwayRow.getInnerMap().put("text07", awayRank.getString("awayGoalsAgainst"));
        awayAwayRow.getInnerMap().put("text08", awayRank.getString("awayPoint"));
        JSONObject awayResultRow = RowBuilder.putAndNext(awayAwayRow.getInnerMap(), "text09", awayRank.getString("awayRank"), items, awayAwayRow);
        awayResultRow.getInnerMap().put("itemType", 4);
        String awayEurope = data.getString("awayEurope");

        try {
            String[] europe2 = awayEurope.split(";");
            awayResultRow.getInnerMap().put("result01", europe2[0]);
            if(europe2.length > 1) {
                awayResultRow.getInnerMap().put("result02", europe2[1]);
            }

            if(europe2.length > 2) {
                awayResultRow.getInnerMap().put("result03", europe2[2]);
            }

            if(europe2.length > 3) {
                awayResultRow.getInnerMap().put("result04", europe2[3]);
            }

            if(europe2.length > 4) {
                awayResultRow.getInnerMap().put("result05", europe2[4]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        items.add(awayResultRow);
        // Replaces any earlier ranking list with the twelve-key-per-column rows built above in one
        // call.
        this.phAdapter.setNewData(items);
    }

    /**
     * Past-match request: it sends getTeamBoutExploits with the matchId, number 18, and the two
     * lsdz filters. The result is shown through initLSDZAdapter from the home team's side.
     */
    private void initLSDZNet() {
        if(this.info == null) {
            return;
        }

        JSONObject jsonObject = MainActivity.createCommonForNet(this.activity, "getTeamBoutExploits");
        Long matchId = this.info.getLongValue("matchId");
        jsonObject.getInnerMap().put("matchId", matchId);
        jsonObject.getInnerMap().put("number", Integer.valueOf(18));
        Long leagueId = null;
        // leagueIds carries the match's own leagueId only while the tss box is checked; otherwise
        // null is sent.
        if(this.lsdz_tss_checkBox.isChecked()) {
            leagueId = this.info.getLongValue("leagueId");
        }

        jsonObject.getInnerMap().put("leagueIds", leagueId);
        int isHomeAway = 0;
        if(this.lsdz_tzk_checkBox.isChecked()) {
            isHomeAway = 1;
        }

        jsonObject.getInnerMap().put("isHomeAway", Integer.valueOf(isHomeAway));
        // The filter state is copied into query parameters as "true"/"false" strings, because the
        // request URL, unlike the body, can be read back from the response in
        // parseNetworkResponse.
        String sameHomeAway = "" + this.lsdz_tzk_checkBox.isChecked();
        String sameLeague = "" + this.lsdz_tss_checkBox.isChecked();
        Map<String, String> queryMap = new LinkedHashMap<>();
        queryMap.put("sameHomeAway", sameHomeAway);
        queryMap.put("sameLeague", sameLeague);
        String body = jsonObject.toJSONString();
        PostStringRequest httpRequest = new PostStringRequest("https://api.matchdata.example/league/data", null, queryMap, null, body, null, 0);
        (new HttpClient(httpRequest)).enqueue(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int requestCode) throws Exception {
                JSONObject resp = JSON.parseObject(response.body().string());
                // QueryParams.getBoolean reads the echoed flags from the URL of the request that
                // produced this response, and they are stored on the parsed JSON for onResponse.
                Boolean sameHomeAway = QueryParams.getBoolean(response.request().url(), "sameHomeAway");
                resp.getInnerMap().put("sameHomeAway", sameHomeAway);
                Boolean sameLeague = QueryParams.getBoolean(response.request().url(), "sameLeague");
                resp.getInnerMap().put("sameLeague", sameLeague);
                return resp;
            }

            @Override
            public void onResponse(Object result, int requestCode) {
                JSONObject jsonObj = (JSONObject)result;
                if(jsonObj != null) {
                    boolean sameHomeAway = jsonObj.getBooleanValue("sameHomeAway");
                    boolean sameLeague = jsonObj.getBooleanValue("sameLeague");
                    // Stale-reply guard: if the user changed a box while this request was in
                    // flight, the echoed flags differ from the current boxes and the reply is
                    // dropped. Example: check tss, then uncheck it quickly; the first reply echoes
                    // sameLeague true while the box is now false, so it is discarded and the newer
                    // reply wins.
                    if(sameHomeAway == FragmentFootballFenXi.this.lsdz_tzk_checkBox.isChecked() && sameLeague == FragmentFootballFenXi.this.lsdz_tss_checkBox.isChecked()) {
                        JSONObject data = jsonObj.getJSONObject("data");
                        if(data != null) {
                            JSONArray list = data.getJSONArray("list");
                            if(list != null) {
                                // The past-match list passes -1 for the fourth description view
                                // because this block has no card-average line.
                                FragmentFootballFenXi.this.initLSDZAdapter(FragmentFootballFenXi.this.info.getLongValue("homeId"), FragmentFootballFenXi.this.info.getString("homeName"), list, R.id.lsdzDescLayout, R.id.lsdzDescLabel, R.id.lsdzDesc1, R.id.lsdzDesc2, R.id.lsdzDesc3, -1, FragmentFootballFenXi.this.lsdzAdapter);
                            }
                        }
                    } else {
                        CoroutineUtils.d("数据已过期，丢弃！！！！！！！！！！！！");
                    }
                } else {
                    // A null reply clears the list and recomputes the summary, which then hides
                    // itself because fewer than two rows remain.
                    FragmentFootballFenXi.this.lsdzAdapter.setNewData(null);
                    FragmentFootballFenXi.this.initLSDZDesc(FragmentFootballFenXi.this.info.getLongValue("homeId"), FragmentFootballFenXi.this.info.getString("homeName"), R.id.lsdzDescLayout, R.id.lsdzDescLabel, R.id.lsdzDesc1, R.id.lsdzDesc2, R.id.lsdzDesc3, -1, FragmentFootballFenXi.this.lsdzAdapter);
                }

            }

            @Override
            public void onAfter(int requestCode) {
                // isUseEmpty(true) enables the empty view once a reply or error has arrived; the
                // completion flag is set whether or not the reply was used.
                FragmentFootballFenXi.this.lsdzAdapter.isUseEmpty(true);
                FragmentFootballFenXi.this.lsdzNet = true;
                FragmentFootballFenXi.this.firstShow();
            }

            @Override
            public void onError(Call call, Exception e, int requestCode) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Shows a long match list in pages of six. The first page is set now and a footer view, when
     * needed, appends the next six per tap; the summary is recomputed each time over the rows
     * shown.
     */
    private void initLSDZAdapter(long teamId, String teamName, JSONArray array, int descLayoutId, int descLabelId, int desc1Id, int desc2Id, int desc3Id, int desc4Id, LSDZAdapter adapter) {
        // The full list is copied into data, which the footer click closure keeps, so later pages
        // come from this reply even after the adapter holds only a prefix.
        final List<JSONObject> data = array.toJavaList(JSONObject.class);
        // Any earlier footer is removed first, so a new reply with six rows or fewer does not keep
        // a footer from the previous one.
        adapter.removeAllFooterView();
        if(AppUiUtils.isNotEmpty(data)) {
            // First page: at most six rows, copied into a new ArrayList so that later appends go
            // into the adapter's own list and not into a view of data.
            int count = Math.min(6, data.size());
            adapter.setNewData(new ArrayList<>(data.subList(0, count)));
            if(count < data.size()) {
                View footerView = LayoutInflater.from(this.activity).inflate(R.layout.layout_lsdz_footer, (ViewGroup)null);
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap adds min(6, remaining) rows. Example with 18 rows: 6 shown,
                        // then 12, then 18, and the footer is removed; with 15 rows the last tap
                        // adds only 3.
                        if(adapter.getData().size() < data.size()) {
                            int size = Math.min(6, data.size() - adapter.getData().size());
                            adapter.addData(data.subList(adapter.getData().size(), adapter.getData().size() + size));
                            // The summary follows the rows on screen, so its match count and rates
                            // change with every page added.
                            FragmentFootballFenXi.this.initLSDZDesc(teamId, teamName, descLayoutId, descLabelId, desc1Id, desc2Id, desc3Id, desc4Id, adapter);
                            if(adapter.getData().size() >= data.size()) {
                                adapter.removeAllFooterView();
                            }
                        }

                    }
                });
                adapter.setFooterView(footerView);
            }
        } else {
            // With an empty or null list the adapter gets it as is and no footer is added;
            // initLSDZDesc below then hides the summary.
            adapter.setNewData(data);
        }

        // Runs on every path, so the summary always reflects the rows now in the adapter.
        this.initLSDZDesc(teamId, teamName, descLayoutId, descLabelId, desc1Id, desc2Id, desc3Id, desc4Id, adapter);
    }

    /**
     * Totals results, handicap and total-goal outcomes, goals and cards over the rows the adapter
     * shows, seen from teamId's side, and writes them into up to four HTML text views under
     * descLayoutId. With fewer than two rows the summary is hidden.
     */
    @SuppressLint("DefaultLocale")
    private void initLSDZDesc(long teamId, String teamName, int descLayoutId, int descLabelId, int desc1Id, int desc2Id, int desc3Id, int desc4Id, LSDZAdapter adapter) {
        int win = 0;
        int draw = 0;
        int lose = 0;
        int first_win = 0;
        int bigSmall = 0;
        int goal = 0;
        int miss = 0;
        int ycard = 0;
        int rcard = 0;
        View descLayout = this.findViewById(descLayoutId);
        // When the layout has no view with this id the summary is skipped.
        if(descLayout == null) {
            return;
        }

        // At least two rows are required, which also keeps every division by matchCount below away
        // from zero.
        if(adapter.getData().size() > 1) {
            descLayout.setVisibility(View.VISIBLE);
            int matchCount = adapter.getData().size();

            for(int i = 0; i < adapter.getData().size(); ++i) {
                JSONObject json = (JSONObject)adapter.getData().get(i);
                long tempTeamId = json.getLongValue("homeTeamId");
                int tempWin = json.getIntValue("amidithion");
                String scoreFull;
                int homeScore;
                int awayScore;
                // The row's homeTeamId decides the side: when it equals teamId the full-time score
                // is read home:away and home cards count, otherwise the score parts are swapped
                // and away cards count.
                if(teamId == tempTeamId) {
                    // amidithion 3 counts as a win and 1 as a draw; 2, 0, a missing value or any
                    // other value counts as a loss.
                    switch(tempWin) {
                        case 1:
                            ++draw;
                            break;
                        case 2:
                        default:
                            ++lose;
                            break;
                        case 3:
                            ++win;
                    }

                    // Only the value 3 of asiaResult and of bigSamllResult adds to its counter;
                    // these feed the two rate lines.
                    if(json.getIntValue("asiaResult") == 3) {
                        ++first_win;
                    }

                    if(json.getIntValue("bigSamllResult") == 3) {
                        ++bigSmall;
                    }

                    scoreFull = json.getString("fullResult");

                    try {
                        // Example: fullResult "2:1" adds 2 to goal and 1 to miss when teamId is
                        // the home side. A null or malformed score is caught, and that match still
                        // counts toward results and matchCount but adds no goals.
                        homeScore = Integer.parseInt(scoreFull.split(":", 2)[0]);
                        awayScore = Integer.parseInt(scoreFull.split(":", 2)[1]);
                        goal += homeScore;
                        miss += awayScore;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ycard += json.getIntValue("ycardHome");
                    rcard += json.getIntValue("rcardHome");
                } else {
                    switch(tempWin) {
                        case 1:
                            ++draw;
                            break;
                        case 2:
                        default:
                            ++lose;
                            break;
                        case 3:
                            ++win;
                    }

                    if(json.getIntValue("asiaResult") == 3) {
                        ++first_win;
                    }

                    if(json.getIntValue("bigSamllResult") == 3) {
                        ++bigSmall;
                    }

                    scoreFull = json.getString("fullResult");

                    try {
                        // Away side: "2:1" adds 1 to goal and 2 to miss, so both sums stay goals
                        // for and against teamId.
                        homeScore = Integer.parseInt(scoreFull.split(":", 2)[1]);
                        awayScore = Integer.parseInt(scoreFull.split(":", 2)[0]);
                        goal += homeScore;
                        miss += awayScore;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ycard += json.getIntValue("ycardAway");
                    rcard += json.getIntValue("rcardAway");
                }
            }

            // Placeholders in the localized template are replaced by plain string substitution; a
            // template without a placeholder simply keeps its text.
            AppUiUtils.setText(descLayout, descLabelId, this.getStringSafe(R.string.lsdz_desc_label).replace("[matchCount]", "" + matchCount).replace("[teamName]", teamName));
            // Plural string forms are chosen only for counts above 1, so 0 and 1 both use the
            // singular form.
            String winText = this.getStringSafe(win > 1?R.string.wins:R.string.win);
            String drawText = this.getStringSafe(draw > 1?R.string.draws:R.string.draw);
            String loseText = this.getStringSafe(lose > 1?R.string.losses:R.string.lose);
            // Win rate is wins over shown matches times 100 with one decimal. Example: 4 wins in 6
            // rows gives 66.7%. String.format uses the default locale, which the SuppressLint
            // above accepts.
            AppUiUtils.setText(descLayout, desc1Id, Html.fromHtml(this.getStringSafe(R.string.lsdz_desc_1).replace("[result]", "<b>" + win + "</b> " + winText + " <b>" + draw + "</b> " + drawText + " <b>" + lose + "</b> " + loseText).replace("[winRate]", "<b><font color='#009223'>" + String.format("%.1f", new Object[]{Double.valueOf((double)win / (double)matchCount * 100.0D)}) + "%</font></b>")));
            // Rate of rows whose bigSamllResult was 3; for example, 3 of 6 gives 50.0%.
            AppUiUtils.setText(descLayout, desc2Id, Html.fromHtml(this.getStringSafe(R.string.lsdz_desc_2).replace("[goal]", "<b>" + goal + "</b>").replace("[miss]", "<b>" + miss + "</b>").replace("[bigOddsRate]", "<b><font color='#009223'>" + String.format("%.1f", new Object[]{Double.valueOf((double)bigSmall / (double)matchCount * 100.0D)}) + "%</font></b>")));
            // Goal averages per shown match with one decimal; for example, 10 goals over 6 rows
            // gives 1.7, and 2 asia wins over 6 gives 33.3%.
            AppUiUtils.setText(descLayout, desc3Id, Html.fromHtml(this.getStringSafe(R.string.lsdz_desc_3).replace("[goalAvg]", String.format("<b>%.1f</b>", new Object[]{Double.valueOf((double)goal / (double)matchCount)})).replace("[missAvg]", String.format("<b>%.1f</b>", new Object[]{Double.valueOf((double)miss / (double)matchCount)})).replace("[winOddsRate]", "<b><font color='#009223'>" + String.format("%.1f", new Object[]{Double.valueOf((double)first_win / (double)matchCount * 100.0D)}) + "%</font></b>")));
            // Card averages go through AppUiUtils.formatDecimal instead of String.format; this
            // line targets desc4Id, which is -1 for the past-match block.
            AppUiUtils.setText(descLayout, desc4Id, Html.fromHtml(this.getStringSafe(R.string.lsdz_desc_4).replace("[yellowAvg]", "<b><font color='#009223'>" + AppUiUtils.formatDecimal((double)ycard / (double)matchCount) + "</font></b>").replace("[redAvg]", "<b><font color='#009223'>" + AppUiUtils.formatDecimal((double)rcard / (double)matchCount) + "</font></b>")));
        } else {
            descLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Recent-form request: it sends getTeamNearStatus with the matchId, number 18 and the given
     * filters. The reply carries one list per team, each shown through initLSDZAdapter with its
     * own summary views. This request's onAfter stops the pull-to-refresh spinner.
     */
    private void initJQZJNet(boolean around, boolean homeAway, Long leagueId, int isHomeAway) {
        JSONObject jsonObject = MainActivity.createCommonForNet(this.activity, "getTeamNearStatus");
        Long matchId = this.info.getLongValue("matchId");
        jsonObject.getInnerMap().put("matchId", matchId);
        Integer number = Integer.valueOf(18);
        jsonObject.getInnerMap().put("number", number);
        jsonObject.getInnerMap().put("leagueIds", leagueId);
        jsonObject.getInnerMap().put("isHomeAway", Integer.valueOf(isHomeAway));
        // The echoed flags come from the arguments, not the boxes: isHomeAway 1 gives "true" and a
        // non-null leagueId gives "true", which equals the box states whenever the caller built
        // them from the boxes.
        String sameHomeAway = "" + (isHomeAway == 1);
        String sameLeague = "" + (leagueId != null);
        Map<String, String> queryMap = new LinkedHashMap<>();
        queryMap.put("sameHomeAway", sameHomeAway);
        queryMap.put("sameLeague", sameLeague);
        String body = jsonObject.toJSONString();
        PostStringRequest httpRequest = new PostStringRequest("https://api.matchdata.example/league/data", null, queryMap, null, body, null, 0);
        (new HttpClient(httpRequest)).enqueue(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int requestCode) throws Exception {
                JSONObject resp = JSON.parseObject(response.body().string());
                // The reply is reshaped while parsing: each team's nested list is lifted to
                // data.listHome or data.listAway, so onResponse reads them in one step; a team
                // object without a list stores null.
                JSONObject data = resp.getJSONObject("data");
                if(data != null) {
                    JSONObject homeNearStatus = data.getJSONObject("homeNearStatus");
                    if(homeNearStatus != null) {
                        JSONArray list = homeNearStatus.getJSONArray("list");
                        data.getInnerMap().put("listHome", list);
                    }

                    JSONObject awayNearStatus = data.getJSONObject("awayNearStatus");
                    if(awayNearStatus != null) {
                        JSONArray list2 = awayNearStatus.getJSONArray("list");
                        data.getInnerMap().put("listAway", list2);
                    }
                }

                Boolean sameHomeAway = QueryParams.getBoolean(response.request().url(), "sameHomeAway");
                resp.getInnerMap().put("sameHomeAway", sameHomeAway);
                Boolean sameLeague = QueryParams.getBoolean(response.request().url(), "sameLeague");
                resp.getInnerMap().put("sameLeague", sameLeague);
                return resp;
            }

            @Override
            public void onResponse(Object result, int requestCode) {
                JSONObject jsonObj = (JSONObject)result;
                if(jsonObj != null) {
                    boolean sameHomeAway = jsonObj.getBooleanValue("sameHomeAway");
                    boolean sameLeague = jsonObj.getBooleanValue("sameLeague");
                    // Same stale guard as the past-match request, against the two jqzj boxes; a
                    // mismatched reply changes neither list.
                    if(sameHomeAway == FragmentFootballFenXi.this.jqzj_tzk_checkBox.isChecked() && sameLeague == FragmentFootballFenXi.this.jqzj_tss_checkBox.isChecked()) {
                        JSONObject data = jsonObj.getJSONObject("data");
                        if(data != null) {
                            JSONArray homeArray = data.getJSONArray("listHome");
                            if(homeArray != null) {
                                // Home rows are tallied from homeId and away rows from awayId, and
                                // each side writes into its own label and four description views.
                                FragmentFootballFenXi.this.initLSDZAdapter(FragmentFootballFenXi.this.info.getLongValue("homeId"), FragmentFootballFenXi.this.info.getString("homeName"), homeArray, R.id.jqzjHomeDescLayout, R.id.jqzjHomeDescLabel, R.id.jqzjHomeDesc1, R.id.jqzjHomeDesc2, R.id.jqzjHomeDesc3, R.id.jqzjHomeDesc4, FragmentFootballFenXi.this.jqzjHomeAdapter);
                            }

                            JSONArray awayArray = data.getJSONArray("listAway");
                            if(awayArray != null) {
                                FragmentFootballFenXi.this.initLSDZAdapter(FragmentFootballFenXi.this.info.getLongValue("awayId"), FragmentFootballFenXi.this.info.getString("awayName"), awayArray, R.id.jqzjAwayDescLayout, R.id.jqzjAwayDescLabel, R.id.jqzjAwayDesc1, R.id.jqzjAwayDesc2, R.id.jqzjAwayDesc3, R.id.jqzjAwayDesc4, FragmentFootballFenXi.this.jqzjAwayAdapter);
                            }
                        }
                    } else {
                        CoroutineUtils.d("数据已过期，丢弃！！！！！！！！！！！！");
                    }
                } else {
                    // A null reply empties both lists and re-runs both summaries, which hide
                    // because fewer than two rows remain.
                    FragmentFootballFenXi.this.jqzjHomeAdapter.setNewData(null);
                    FragmentFootballFenXi.this.initLSDZDesc(FragmentFootballFenXi.this.info.getLongValue("homeId"), FragmentFootballFenXi.this.info.getString("homeName"), R.id.jqzjHomeDescLayout, R.id.jqzjHomeDescLabel, R.id.jqzjHomeDesc1, R.id.jqzjHomeDesc2, R.id.jqzjHomeDesc3, R.id.jqzjHomeDesc4, FragmentFootballFenXi.this.jqzjHomeAdapter);
                    FragmentFootballFenXi.this.jqzjAwayAdapter.setNewData(null);
                    FragmentFootballFenXi.this.initLSDZDesc(FragmentFootballFenXi.this.info.getLongValue("awayId"), FragmentFootballFenXi.this.info.getString("awayName"), R.id.jqzjAwayDescLayout, R.id.jqzjAwayDescLabel, R.id.jqzjAwayDesc1, R.id.jqzjAwayDesc2, R.id.jqzjAwayDesc3, R.id.jqzjAwayDesc4, FragmentFootballFenXi.this.jqzjAwayAdapter);
                }

            }

            @Override
            public void onAfter(int requestCode) {
                FragmentFootballFenXi.this.jqzjHomeAdapter.isUseEmpty(true);
                FragmentFootballFenXi.this.jqzjAwayAdapter.isUseEmpty(true);
                // This is the only request whose onAfter stops the refresh spinner, so the spinner
                // ends when this reply finishes even if other requests are still pending.
                AppUiUtils.stopRefresh(FragmentFootballFenXi.this.refreshLayout);
                FragmentFootballFenXi.this.jqzjNet = true;
                FragmentFootballFenXi.this.firstShow();
            }

            @Override
            public void onError(Call call, Exception e, int requestCode) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Corner request: it sends getTeamCornerStats with the matchId, the count from jqtj10's tag
     * and an optional leagueId; the reply is rendered only if the echoed league flag and count
     * still match the controls.
     */
    private void initJQTJNet(Long leagueId) {
        JSONObject jsonObject = MainActivity.createCommonForNet(this.activity, "getTeamCornerStats");
        Long matchId = this.info.getLongValue("matchId");
        jsonObject.getInnerMap().put("matchId", matchId);
        // The tag is always an Integer set in onViewCreated (10 or 20), so this cast holds for
        // every caller.
        Integer number = Integer.valueOf(((Integer)this.jqtj10.getTag()).intValue());
        jsonObject.getInnerMap().put("number", number);
        jsonObject.getInnerMap().put("leagueIds", leagueId);
        String sameLeague = "" + (leagueId != null);
        Map<String, String> queryMap = new LinkedHashMap<>();
        queryMap.put("sameLeague", sameLeague);
        // The count is echoed as a query parameter as well, so a reply for 10 can be told from one
        // for 20.
        queryMap.put("number", AppConstants.toText(jsonObject.getString("number")));
        String body = jsonObject.toJSONString();
        PostStringRequest httpRequest = new PostStringRequest("https://api.matchdata.example/league/data", null, queryMap, null, body, null, 0);
        (new HttpClient(httpRequest)).enqueue(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int requestCode) throws Exception {
                JSONObject resp = JSON.parseObject(response.body().string());
                Boolean sameLeague = QueryParams.getBoolean(response.request().url(), "sameLeague");
                resp.getInnerMap().put("sameLeague", sameLeague);
                // Kept as the raw query string, since the check in onResponse compares text with
                // the tag's text.
                String number = response.request().url().queryParameter("number");
                resp.getInnerMap().put("number", number);
                return resp;
            }

            @Override
            public void onResponse(Object result, int requestCode) {
                JSONObject jsonObj = (JSONObject)result;
                if(jsonObj != null) {
                    boolean sameLeague = jsonObj.getBooleanValue("sameLeague");
                    String number = jsonObj.getString("number");
                    // Example: the user taps "20" while a request for 10 is in flight; that reply
                    // echoes "10", the tag now reads 20, and the reply is discarded.
                    if(sameLeague == FragmentFootballFenXi.this.jqtj_tss_checkBox.isChecked() && number.equals("" + FragmentFootballFenXi.this.jqtj10.getTag())) {
                        JSONObject data = jsonObj.getJSONObject("data");
                        if(data != null) {
                            try {
                                FragmentFootballFenXi.this.notifyJQTJDataChanged(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        CoroutineUtils.d("数据已过期，丢弃！！！！！！！！！！！！");
                    }
                }

            }

            @Override
            public void onAfter(int requestCode) {
                FragmentFootballFenXi.this.jqtjAdapter.isUseEmpty(true);
                FragmentFootballFenXi.this.jqtjNet = true;
                FragmentFootballFenXi.this.firstShow();
            }

            @Override
            public void onError(Call call, Exception e, int requestCode) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds the corner list for each team: a team row with rank (type 1), a summary row (4), a
     * header (2), and overall, home and away rows (3) showing corners won, conceded and total,
     * each with its average in brackets. Nothing changes unless both teams' data exist.
     */
    private void notifyJQTJDataChanged(JSONObject data) {
        if(this.info == null) {
            return;
        }

        if(data == null) {
            return;
        }

        JSONObject homeCorner = data.getJSONObject("homeCorner");
        JSONObject awayCorner = data.getJSONObject("awayCorner");
        if(homeCorner == null) {
            return;
        }

        if(awayCorner == null) {
            return;
        }

        ArrayList<JSONObject> items = new ArrayList<>();
        JSONObject homeTeamRow = new JSONObject();
        homeTeamRow.getInnerMap().put("itemType", 1);
        homeTeamRow.getInnerMap().put("logo", this.info.getString("homeLogo"));
        homeTeamRow.getInnerMap().put("name", this.info.getString("homeName"));
        JSONObject homeDescRow = RowBuilder.putAndNext(homeTeamRow.getInnerMap(), "rank", this.info.getString("homeRank"), items, homeTeamRow);
        homeDescRow.getInnerMap().put("itemType", 4);
        int homeNum = homeCorner.getIntValue("homeNum");
        int awayNum = homeCorner.getIntValue("awayNum");
        // The summary's match count is the home plus away game count; for example, homeNum 9 and
        // awayNum 8 give 17.
        homeDescRow.getInnerMap().put("matchCount", Integer.valueOf(awayNum + homeNum));
        homeDescRow.getInnerMap().put("teamName", this.info.getString("homeName"));
        homeDescRow.getInnerMap().put("avgWin", homeCorner.getDoubleValue("avgWin"));
        homeDescRow.getInnerMap().put("avgLose", homeCorner.getDoubleValue("avgLose"));
        homeDescRow.getInnerMap().put("avgHomeWin", homeCorner.getDoubleValue("avgHomeWin"));
        homeDescRow.getInnerMap().put("avgAwayWin", homeCorner.getDoubleValue("avgAwayWin"));
        items.add(homeDescRow);
        JSONObject homeTitleRow = new JSONObject();
        homeTitleRow.getInnerMap().put("itemType", 2);
        homeTitleRow.getInnerMap().put("text01", this.getStringSafe(R.string.match));
        homeTitleRow.getInnerMap().put("text02", this.getStringSafe(R.string.huo_de_chang_jun));
        homeTitleRow.getInnerMap().put("text03", this.getStringSafe(R.string.xian_chu_chang_jun));
        JSONObject homeAllRow = RowBuilder.putAndNext(homeTitleRow.getInnerMap(), "text04", this.getStringSafe(R.string.zong_chang_jun), items, homeTitleRow);
        homeAllRow.getInnerMap().put("itemType", 3);
        homeAllRow.getInnerMap().put("text01", this.getStringSafe(R.string.all));
        // Each cell is the count followed by its formatted per-match average in brackets; the
        // count is kept as the server's string.
        String all_win = homeCorner.getString("winCorner") + " (" + AppUiUtils.formatDecimal(homeCorner.getDoubleValue("avgWin")) + ")";
        homeAllRow.getInnerMap().put("text02", all_win);
        String all_lost = homeCorner.getString("loseCorner") + " (" + AppUiUtils.formatDecimal(homeCorner.getDoubleValue("avgLose")) + ")";
        homeAllRow.getInnerMap().put("text03", all_lost);
        int winCorner = homeCorner.getIntValue("winCorner");
        int allCorner = homeCorner.getIntValue("loseCorner") + winCorner;
        double avgWin = homeCorner.getDoubleValue("avgWin");
        // Totals add corners won and conceded, and their averages. Example: winCorner 30,
        // loseCorner 24, avgWin 5.0, avgLose 4.0 give 54 with 9.0 in the brackets.
        String alls = allCorner + " (" + AppUiUtils.formatDecimal(homeCorner.getDoubleValue("avgLose") + avgWin) + ")";
        JSONObject homeHomeRow = RowBuilder.putAndNext(homeAllRow.getInnerMap(), "text04", alls, items, homeAllRow);
        homeHomeRow.getInnerMap().put("itemType", 3);
        homeHomeRow.getInnerMap().put("text01", this.getStringSafe(R.string.home));
        String home_win = homeCorner.getString("homeWinCorner") + " (" + AppUiUtils.formatDecimal(homeCorner.getDoubleValue("avgHomeWin")) + ")";
        homeHomeRow.getInnerMap().put("text02", home_win);
        String home_lost = homeCorner.getString("homeLoseCorner") + " (" + AppUiUtils.formatDecimal(homeCorner.getDoubleValue("avgHomeLose")) + ")";
        homeHomeRow.getInnerMap().put("text03", home_lost);
        int homeWinCorner = homeCorner.getIntValue("homeWinCorner");
        int homeAllCorner = homeCorner.getIntValue("homeLoseCorner") + homeWinCorner;
        double avgHomeWin = homeCorner.getDoubleValue("avgHomeWin");
        String homes = homeAllCorner + " (" + AppUiUtils.formatDecimal(homeCorner.getDoubleValue("avgHomeLose") + avgHomeWin) + ")";
        JSONObject homeAwayRow = RowBuilder.putAndNext(homeHomeRow.getInnerMap(), "text04", homes, items, homeHomeRow);
        homeAwayRow.getInnerMap().put("itemType", 3);
        homeAwayRow.getInnerMap().put("text01", this.getStringSafe(R.string.away));
        String away_win = homeCorner.getString("awayWinCorner") + " (" + AppUiUtils.formatDecimal(homeCorner.getDoubleValue("avgAwayWin")) + ")";
        homeAwayRow.getInnerMap().put("text02", away_win);
        String away_lost = homeCorner.getString("awayLoseCorner") + " (" + AppUiUtils.formatDecimal(homeCorner.getDoubleValue("avgAwayLose")) + ")";
        homeAwayRow.getInnerMap().put("text03", away_lost);
        int awayWinCorner = homeCorner.getIntValue("awayWinCorner");
        int awayAllCorner = homeCorner.getIntValue("awayLoseCorner") + awayWinCorner;
        double avgAwayWin = homeCorner.getDoubleValue("avgAwayWin");
        String aways = awayAllCorner + " (" + AppUiUtils.formatDecimal(homeCorner.getDoubleValue("avgAwayLose") + avgAwayWin) + ")";
        // The chain crosses into the away block here: the home team's away row is completed and
        // the next object becomes the away team row.
        JSONObject awayTeamRow = RowBuilder.putAndNext(homeAwayRow.getInnerMap(), "text04", aways, items, homeAwayRow);
        awayTeamRow.getInnerMap().put("itemType", 1);
        awayTeamRow.getInnerMap().put("logo", this.info.getString("awayLogo"));
        awayTeamRow.getInnerMap().put("name", this.info.getString("awayName"));
        JSONObject awayDescRow = RowBuilder.putAndNext(awayTeamRow.getInnerMap(), "rank", this.info.getString("awayRank"), items, awayTeamRow);
        awayDescRow.getInnerMap().put("itemType", 4);
        int away1 = awayCorner.getIntValue("homeNum");
        int away2 = awayCorner.getIntValue("awayNum");
        awayDescRow.getInnerMap().put("matchCount", Integer.valueOf(away2 + away1));
        awayDescRow.getInnerMap().put("teamName", this.info.getString("awayName"));
        awayDescRow.getInnerMap().put("avgWin", awayCorner.getDoubleValue("avgWin"));
        awayDescRow.getInnerMap().put("avgLose", awayCorner.getDoubleValue("avgLose"));
        awayDescRow.getInnerMap().put("avgHomeWin", awayCorner.getDoubleValue("avgHomeWin"));
        awayDescRow.getInnerMap().put("avgAwayWin", awayCorner.getDoubleValue("avgAwayWin"));
        items.add(awayDescRow);
        JSONObject awayTitleRow = new JSONObject();
        awayTitleRow.getInnerMap().put("itemType", 2);
        awayTitleRow.getInnerMap().put("text01", this.getStringSafe(R.string.match));
        awayTitleRow.getInnerMap().put("text02", this.getStringSafe(R.string.huo_de_chang_jun));
        awayTitleRow.getInnerMap().put("text03", this.getStringSafe(R.string.xian_chu_chang_jun));
        JSONObject awayAllRow = RowBuilder.putAndNext(awayTitleRow.getInnerMap(), "text04", this.getStringSafe(R.string.zong_chang_jun), items, awayTitleRow);
        awayAllRow.getInnerMap().put("itemType", 3);
        awayAllRow.getInnerMap().put("text01", this.getStringSafe(R.string.all));
        String all_win2 = awayCorner.getString("winCorner") + " (" + AppUiUtils.formatDecimal(awayCorner.getDoubleValue("avgWin")) + ")";
        awayAllRow.getInnerMap().put("text02", all_win2);
        String all_lost2 = awayCorner.getString("loseCorner") + " (" + AppUiUtils.formatDecimal(awayCorner.getDoubleValue("avgLose")) + ")";
        awayAllRow.getInnerMap().put("text03", all_lost2);
        int winCorner2 = awayCorner.getIntValue("winCorner");
        int allCorner2 = awayCorner.getIntValue("loseCorner") + winCorner2;
        double avgWin2 = awayCorner.getDoubleValue("avgWin");
        String alls2 = allCorner2 + " (" + AppUiUtils.formatDecimal(awayCorner.getDoubleValue("avgLose") + avgWin2) + ")";
        JSONObject awayHomeRow = RowBuilder.putAndNext(awayAllRow.getInnerMap(), "text04", alls2, items, awayAllRow);
        awayHomeRow.getInnerMap().put("itemType", 3);
        awayHomeRow.getInnerMap().put("text01", this.getStringSafe(R.string.home));
        String home_win2 = awayCorner.getString("homeWinCorner") + " (" + AppUiUtils.formatDecimal(awayCorner.getDoubleValue("avgHomeWin")) + ")";
        awayHomeRow.getInnerMap().put("text02", home_win2);
        String home_lost2 = awayCorner.getString("homeLoseCorner") + " (" + AppUiUtils.formatDecimal(awayCorner.getDoubleValue("avgHomeLose")) + ")";
        awayHomeRow.getInnerMap().put("text03", home_lost2);
        int homeWinCorner2 = awayCorner.getIntValue("homeWinCorner");
        int homeAllCorner2 = awayCorner.getIntValue("homeLoseCorner") + homeWinCorner2;
        double avgHomeWin2 = awayCorner.getDoubleValue("avgHomeWin");
        String homes2 = homeAllCorner2 + " (" + AppUiUtils.formatDecimal(awayCorner.getDoubleValue("avgHomeLose") + avgHomeWin2) + ")";
        JSONObject awayAwayRow = RowBuilder.putAndNext(awayHomeRow.getInnerMap(), "text04", homes2, items, awayHomeRow);
        awayAwayRow.getInnerMap().put("itemType", 3);
        awayAwayRow.getInnerMap().put("text01", this.getStringSafe(R.string.away));
        String away_win2 = awayCorner.getString("awayWinCorner") + " (" + AppUiUtils.formatDecimal(awayCorner.getDoubleValue("avgAwayWin")) + ")";
        awayAwayRow.getInnerMap().put("text02", away_win2);
        String away_lost2 = awayCorner.getString("awayLoseCorner") + " (" + AppUiUtils.formatDecimal(awayCorner.getDoubleValue("avgAwayLose")) + ")";
        awayAwayRow.getInnerMap().put("text03", away_lost2);
        int awayWinCorner2 = awayCorner.getIntValue("awayWinCorner");
        int awayAllCorner2 = awayCorner.getIntValue("awayLoseCorner") + awayWinCorner2;
        double avgAwayWin2 = awayCorner.getDoubleValue("avgAwayWin");
        String aways2 = awayAllCorner2 + " (" + AppUiUtils.formatDecimal(awayCorner.getDoubleValue("avgAwayLose") + avgAwayWin2) + ")";
        // The last row is completed with a direct put and added explicitly, because there is no
        // next row to chain into.
        awayAwayRow.getInnerMap().put("text04", aways2);
        items.add(awayAwayRow);
        // The whole list is replaced in one call, so a reply missing either team leaves the
        // previous list unchanged.
        this.jqtjAdapter.setNewData(items);
    }

    /**
     * Goal-timing request: it sends getTeamMatchGoalLayout with the count from jqsj10's tag and
     * both filters, and renders the reply only if all three echoed values still match the
     * controls.
     */
    private void initJQSJNet(Long leagueId, int isHomeAway) {
        JSONObject jsonObject = MainActivity.createCommonForNet(this.activity, "getTeamMatchGoalLayout");
        Long matchId = this.info.getLongValue("matchId");
        jsonObject.getInnerMap().put("matchId", matchId);
        Integer number = Integer.valueOf(((Integer)this.jqsj10.getTag()).intValue());
        jsonObject.getInnerMap().put("number", number);
        jsonObject.getInnerMap().put("leagueIds", leagueId);
        jsonObject.getInnerMap().put("isHomeAway", Integer.valueOf(isHomeAway));
        String sameHomeAway = "" + (isHomeAway == 1);
        String sameLeague = "" + (leagueId != null);
        Map<String, String> queryMap = new LinkedHashMap<>();
        queryMap.put("sameHomeAway", sameHomeAway);
        queryMap.put("sameLeague", sameLeague);
        queryMap.put("number", AppConstants.toText(jsonObject.getString("number")));
        String body = jsonObject.toJSONString();
        PostStringRequest httpRequest = new PostStringRequest("https://api.matchdata.example/league/data", null, queryMap, null, body, null, 0);
        (new HttpClient(httpRequest)).enqueue(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int requestCode) throws Exception {
                JSONObject resp = JSON.parseObject(response.body().string());
                Boolean sameHomeAway = QueryParams.getBoolean(response.request().url(), "sameHomeAway");
                resp.getInnerMap().put("sameHomeAway", sameHomeAway);
                Boolean sameLeague = QueryParams.getBoolean(response.request().url(), "sameLeague");
                resp.getInnerMap().put("sameLeague", sameLeague);
                String number = response.request().url().queryParameter("number");
                resp.getInnerMap().put("number", number);
                return resp;
            }

            @Override
            public void onResponse(Object result, int requestCode) {
                JSONObject jsonObj = (JSONObject)result;
                if(jsonObj != null) {
                    boolean sameHomeAway = jsonObj.getBooleanValue("sameHomeAway");
                    boolean sameLeague = jsonObj.getBooleanValue("sameLeague");
                    String number = jsonObj.getString("number");
                    // Three-way stale check: the home/away flag, the league flag and the count
                    // must all equal the current controls, otherwise the reply is dropped.
                    if(sameHomeAway == FragmentFootballFenXi.this.jqsj_tzk_checkBox.isChecked() && sameLeague == FragmentFootballFenXi.this.jqsj_tss_checkBox.isChecked() && number.equals("" + FragmentFootballFenXi.this.jqsj10.getTag())) {
                        JSONObject data = jsonObj.getJSONObject("data");
                        if(data != null) {
                            try {
                                FragmentFootballFenXi.this.notifyJQSJDataChanged(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        CoroutineUtils.d("数据已过期，丢弃！！！！！！！！！！！！");
                    }
                }

            }

            @Override
            public void onAfter(int requestCode) {
                FragmentFootballFenXi.this.jqsjAdapter.isUseEmpty(true);
                FragmentFootballFenXi.this.jqsjNet = true;
                FragmentFootballFenXi.this.firstShow();
            }

            @Override
            public void onError(Call call, Exception e, int requestCode) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds goal-per-period rows for each team from six period objects (layout15 to layout90).
     * Order per team: team row (type 1), summary (5), title (2), three total rows (3), a second
     * title (4), three one-goal rows (3). A missing period object counts as 0 in every row.
     */
    private void notifyJQSJDataChanged(JSONObject data) {
        if(this.info == null) {
            return;
        }

        if(data == null) {
            return;
        }

        JSONObject homeGoalLayoutList = data.getJSONObject("homeGoalLayoutList");
        JSONObject awayGoalLayoutList = data.getJSONObject("awayGoalLayoutList");
        if(homeGoalLayoutList == null) {
            return;
        }

        if(awayGoalLayoutList == null) {
            return;
        }

        ArrayList<JSONObject> items = new ArrayList<>();
        JSONObject home15 = homeGoalLayoutList.getJSONObject("layout15");
        JSONObject home30 = homeGoalLayoutList.getJSONObject("layout30");
        JSONObject home45 = homeGoalLayoutList.getJSONObject("layout45");
        JSONObject home60 = homeGoalLayoutList.getJSONObject("layout60");
        JSONObject home75 = homeGoalLayoutList.getJSONObject("layout75");
        JSONObject home90 = homeGoalLayoutList.getJSONObject("layout90");
        JSONObject homeTeamRow = new JSONObject();
        homeTeamRow.getInnerMap().put("itemType", 1);
        homeTeamRow.getInnerMap().put("logo", this.info.getString("homeLogo"));
        // The home team row gets no rank; its name completes it, and the returned object becomes
        // the summary row.
        JSONObject homeDescRow = RowBuilder.putAndNext(homeTeamRow.getInnerMap(), "name", this.info.getString("homeName"), items, homeTeamRow);
        homeDescRow.put("itemType", Integer.valueOf(5));
        // matchNum is stored as a Double; the adapter reads it back with getIntValue, so 10.0
        // shows as 10.
        homeDescRow.put("matchCount", Double.valueOf(homeGoalLayoutList.getDoubleValue("matchNum")));
        homeDescRow.put("teamName", this.info.getString("homeName"));
        homeDescRow.put("goalAvgUp", Double.valueOf(homeGoalLayoutList.getDoubleValue("goalAvgUp")));
        homeDescRow.put("goalAvgDown", Double.valueOf(homeGoalLayoutList.getDoubleValue("goalAvgDown")));
        homeDescRow.put("resultUp", Double.valueOf(homeGoalLayoutList.getDoubleValue("oneGoalUp")));
        homeDescRow.put("resultDown", Double.valueOf(homeGoalLayoutList.getDoubleValue("oneGoalDown")));
        homeDescRow.put("noGoalResult", Double.valueOf(homeGoalLayoutList.getDoubleValue("notGoalNum")));
        items.add(homeDescRow);
        JSONObject homeTitleRow = new JSONObject();
        // Title rows carry only their itemType; their layout supplies the content and the adapter
        // binds nothing for them.
        homeTitleRow.put("itemType", Integer.valueOf(2));
        items.add(homeTitleRow);
        // each row keeps the per-period goals in text03..text08, their sum in text02 and the largest one in max
        JSONObject homeTotalAllRow = new JSONObject();
        homeTotalAllRow.put("itemType", Integer.valueOf(3));
        homeTotalAllRow.put("text01", this.getStringSafe(R.string.all));
        // Example: period totals 1, 2, 0, 3, 1, 2 give text02 = 9 and max = 3, so the adapter
        // highlights only the fourth period column.
        int sum = GoalRowHelper.putAndSum(home15 == null?0:home15.getIntValue("totalGoal"), homeTotalAllRow, "text03", "text03", 0);
        int max = Math.max(0, homeTotalAllRow.getIntValue("text03"));
        sum = GoalRowHelper.putAndSum(home30 == null?0:home30.getIntValue("totalGoal"), homeTotalAllRow, "text04", "text04", sum);
        max = Math.max(max, homeTotalAllRow.getIntValue("text04"));
        sum = GoalRowHelper.putAndSum(home45 == null?0:home45.getIntValue("totalGoal"), homeTotalAllRow, "text05", "text05", sum);
        max = Math.max(max, homeTotalAllRow.getIntValue("text05"));
        sum = GoalRowHelper.putAndSum(home60 == null?0:home60.getIntValue("totalGoal"), homeTotalAllRow, "text06", "text06", sum);
        max = Math.max(max, homeTotalAllRow.getIntValue("text06"));
        sum = GoalRowHelper.putAndSum(home75 == null?0:home75.getIntValue("totalGoal"), homeTotalAllRow, "text07", "text07", sum);
        max = Math.max(max, homeTotalAllRow.getIntValue("text07"));
        sum = GoalRowHelper.putAndSum(home90 == null?0:home90.getIntValue("totalGoal"), homeTotalAllRow, "text08", "text08", sum);
        max = Math.max(max, homeTotalAllRow.getIntValue("text08"));
        homeTotalAllRow.put("text02", Integer.valueOf(sum));
        homeTotalAllRow.put("max", Integer.valueOf(max));
        items.add(homeTotalAllRow);
        JSONObject homeTotalHomeRow = new JSONObject();
        homeTotalHomeRow.put("itemType", Integer.valueOf(3));
        homeTotalHomeRow.put("text01", this.getStringSafe(R.string.home));
        // The home and away variants use the homeGoal and awayGoal fields of the same period
        // objects; each row restarts its sum and its max from 0.
        sum = GoalRowHelper.putAndSum(home15 == null?0:home15.getIntValue("homeGoal"), homeTotalHomeRow, "text03", "text03", 0);
        max = Math.max(0, homeTotalHomeRow.getIntValue("text03"));
        sum = GoalRowHelper.putAndSum(home30 == null?0:home30.getIntValue("homeGoal"), homeTotalHomeRow, "text04", "text04", sum);
        max = Math.max(max, homeTotalHomeRow.getIntValue("text04"));
        sum = GoalRowHelper.putAndSum(home45 == null?0:home45.getIntValue("homeGoal"), homeTotalHomeRow, "text05", "text05", sum);
        max = Math.max(max, homeTotalHomeRow.getIntValue("text05"));
        sum = GoalRowHelper.putAndSum(home60 == null?0:home60.getIntValue("homeGoal"), homeTotalHomeRow, "text06", "text06", sum);
        max = Math.max(max, homeTotalHomeRow.getIntValue("text06"));
        sum = GoalRowHelper.putAndSum(home75 == null?0:home75.getIntValue("homeGoal"), homeTotalHomeRow, "text07", "text07", sum);
        max = Math.max(max, homeTotalHomeRow.getIntValue("text07"));
        sum = GoalRowHelper.putAndSum(home90 == null?0:home90.getIntValue("homeGoal"), homeTotalHomeRow, "text08", "text08", sum);
        max = Math.max(max, homeTotalHomeRow.getIntValue("text08"));
        homeTotalHomeRow.put("text02", Integer.valueOf(sum));
        homeTotalHomeRow.put("max", Integer.valueOf(max));
        items.add(homeTotalHomeRow);
        JSONObject homeTotalAwayRow = new JSONObject();
        homeTotalAwayRow.put("itemType", Integer.valueOf(3));
        homeTotalAwayRow.put("text01", this.getStringSafe(R.string.away));
        sum = GoalRowHelper.putAndSum(home15 == null?0:home15.getIntValue("awayGoal"), homeTotalAwayRow, "text03", "text03", 0);
        max = Math.max(0, homeTotalAwayRow.getIntValue("text03"));
        sum = GoalRowHelper.putAndSum(home30 == null?0:home30.getIntValue("awayGoal"), homeTotalAwayRow, "text04", "text04", sum);
        max = Math.max(max, homeTotalAwayRow.getIntValue("text04"));
        sum = GoalRowHelper.putAndSum(home45 == null?0:home45.getIntValue("awayGoal"), homeTotalAwayRow, "text05", "text05", sum);
        max = Math.max(max, homeTotalAwayRow.getIntValue("text05"));
        sum = GoalRowHelper.putAndSum(home60 == null?0:home60.getIntValue("awayGoal"), homeTotalAwayRow, "text06", "text06", sum);
        max = Math.max(max, homeTotalAwayRow.getIntValue("text06"));
        sum = GoalRowHelper.putAndSum(home75 == null?0:home75.getIntValue("awayGoal"), homeTotalAwayRow, "text07", "text07", sum);
        max = Math.max(max, homeTotalAwayRow.getIntValue("text07"));
        sum = GoalRowHelper.putAndSum(home90 == null?0:home90.getIntValue("awayGoal"), homeTotalAwayRow, "text08", "text08", sum);
        max = Math.max(max, homeTotalAwayRow.getIntValue("text08"));
        homeTotalAwayRow.put("text02", Integer.valueOf(sum));
        homeTotalAwayRow.put("max", Integer.valueOf(max));
        items.add(homeTotalAwayRow);
        JSONObject homeOneTitleRow = new JSONObject();
        homeOneTitleRow.put("itemType", Integer.valueOf(4));
        items.add(homeOneTitleRow);
        JSONObject homeOneAllRow = new JSONObject();
        homeOneAllRow.put("itemType", Integer.valueOf(3));
        homeOneAllRow.put("text01", this.getStringSafe(R.string.all));
        // The one-goal block repeats the pattern with the oneGoal, homeOneGoal and awayOneGoal
        // fields.
        sum = GoalRowHelper.putAndSum(home15 == null?0:home15.getIntValue("oneGoal"), homeOneAllRow, "text03", "text03", 0);
        max = Math.max(0, homeOneAllRow.getIntValue("text03"));
        sum = GoalRowHelper.putAndSum(home30 == null?0:home30.getIntValue("oneGoal"), homeOneAllRow, "text04", "text04", sum);
        max = Math.max(max, homeOneAllRow.getIntValue("text04"));
        sum = GoalRowHelper.putAndSum(home45 == null?0:home45.getIntValue("oneGoal"), homeOneAllRow, "text05", "text05", sum);
        max = Math.max(max, homeOneAllRow.getIntValue("text05"));
        sum = GoalRowHelper.putAndSum(home60 == null?0:home60.getIntValue("oneGoal"), homeOneAllRow, "text06", "text06", sum);
        max = Math.max(max, homeOneAllRow.getIntValue("text06"));
        sum = GoalRowHelper.putAndSum(home75 == null?0:home75.getIntValue("oneGoal"), homeOneAllRow, "text07", "text07", sum);
        max = Math.max(max, homeOneAllRow.getIntValue("text07"));
        sum = GoalRowHelper.putAndSum(home90 == null?0:home90.getIntValue("oneGoal"), homeOneAllRow, "text08", "text08", sum);
        max = Math.max(max, homeOneAllRow.getIntValue("text08"));
        homeOneAllRow.put("text02", Integer.valueOf(sum));
        homeOneAllRow.put("max", Integer.valueOf(max));
        items.add(homeOneAllRow);
        JSONObject homeOneHomeRow = new JSONObject();
        homeOneHomeRow.put("itemType", Integer.valueOf(3));
        homeOneHomeRow.put("text01", this.getStringSafe(R.string.home));
        sum = GoalRowHelper.putAndSum(home15 == null?0:home15.getIntValue("homeOneGoal"), homeOneHomeRow, "text03", "text03", 0);
        max = Math.max(0, homeOneHomeRow.getIntValue("text03"));
        sum = GoalRowHelper.putAndSum(home30 == null?0:home30.getIntValue("homeOneGoal"), homeOneHomeRow, "text04", "text04", sum);
        max = Math.max(max, homeOneHomeRow.getIntValue("text04"));
        sum = GoalRowHelper.putAndSum(home45 == null?0:home45.getIntValue("homeOneGoal"), homeOneHomeRow, "text05", "text05", sum);
        max = Math.max(max, homeOneHomeRow.getIntValue("text05"));
        sum = GoalRowHelper.putAndSum(home60 == null?0:home60.getIntValue("homeOneGoal"), homeOneHomeRow, "text06", "text06", sum);
        max = Math.max(max, homeOneHomeRow.getIntValue("text06"));
        sum = GoalRowHelper.putAndSum(home75 == null?0:home75.getIntValue("homeOneGoal"), homeOneHomeRow, "text07", "text07", sum);
        max = Math.max(max, homeOneHomeRow.getIntValue("text07"));
        sum = GoalRowHelper.putAndSum(home90 == null?0:home90.getIntValue("homeOneGoal"), homeOneHomeRow, "text08", "text08", sum);
        max = Math.max(max, homeOneHomeRow.getIntValue("text08"));
        homeOneHomeRow.put("text02", Integer.valueOf(sum));
        homeOneHomeRow.put("max", Integer.valueOf(max));
        items.add(homeOneHomeRow);
        JSONObject homeOneAwayRow = new JSONObject();
        homeOneAwayRow.put("itemType", Integer.valueOf(3));
        homeOneAwayRow.put("text01", this.getStringSafe(R.string.away));
        sum = GoalRowHelper.putAndSum(home15 == null?0:home15.getIntValue("awayOneGoal"), homeOneAwayRow, "text03", "text03", 0);
        max = Math.max(0, homeOneAwayRow.getIntValue("text03"));
        sum = GoalRowHelper.putAndSum(home30 == null?0:home30.getIntValue("awayOneGoal"), homeOneAwayRow, "text04", "text04", sum);
        max = Math.max(max, homeOneAwayRow.getIntValue("text04"));
        sum = GoalRowHelper.putAndSum(home45 == null?0:home45.getIntValue("awayOneGoal"), homeOneAwayRow, "text05", "text05", sum);
        max = Math.max(max, homeOneAwayRow.getIntValue("text05"));
        sum = GoalRowHelper.putAndSum(home60 == null?0:home60.getIntValue("awayOneGoal"), homeOneAwayRow, "text06", "text06", sum);
        max = Math.max(max, homeOneAwayRow.getIntValue("text06"));
        sum = GoalRowHelper.putAndSum(home75 == null?0:home75.getIntValue("awayOneGoal"), homeOneAwayRow, "text07", "text07", sum);
        max = Math.max(max, homeOneAwayRow.getIntValue("text07"));
        sum = GoalRowHelper.putAndSum(home90 == null?0:home90.getIntValue("awayOneGoal"), homeOneAwayRow, "text08", "text08", sum);
        max = Math.max(max, homeOneAwayRow.getIntValue("text08"));
        homeOneAwayRow.put("text02", Integer.valueOf(sum));
        homeOneAwayRow.put("max", Integer.valueOf(max));
        items.add(homeOneAwayRow);
        // The away block mirrors the home block but adds each row explicitly instead of chaining,
        // with the same six period keys read from the away team's object.
        JSONObject away15 = awayGoalLayoutList.getJSONObject("layout15");
        JSONObject away30 = awayGoalLayoutList.getJSONObject("layout30");
        JSONObject away45 = awayGoalLayoutList.getJSONObject("layout45");
        JSONObject away60 = awayGoalLayoutList.getJSONObject("layout60");
        JSONObject away75 = awayGoalLayoutList.getJSONObject("layout75");
        JSONObject away90 = awayGoalLayoutList.getJSONObject("layout90");
        JSONObject awayTeamRow = new JSONObject();
        awayTeamRow.put("itemType", Integer.valueOf(1));
        awayTeamRow.put("logo", this.info.getString("awayLogo"));
        awayTeamRow.put("name", this.info.getString("awayName"));
        items.add(awayTeamRow);
        JSONObject awayDescRow = new JSONObject();
        awayDescRow.put("itemType", Integer.valueOf(5));
        awayDescRow.put("matchCount", Double.valueOf(awayGoalLayoutList.getDoubleValue("matchNum")));
        awayDescRow.put("teamName", this.info.getString("awayName"));
        awayDescRow.put("goalAvgUp", Double.valueOf(awayGoalLayoutList.getDoubleValue("goalAvgUp")));
        awayDescRow.put("goalAvgDown", Double.valueOf(awayGoalLayoutList.getDoubleValue("goalAvgDown")));
        awayDescRow.put("resultUp", Double.valueOf(awayGoalLayoutList.getDoubleValue("oneGoalUp")));
        awayDescRow.put("resultDown", Double.valueOf(awayGoalLayoutList.getDoubleValue("oneGoalDown")));
        awayDescRow.put("noGoalResult", Double.valueOf(awayGoalLayoutList.getDoubleValue("notGoalNum")));
        items.add(awayDescRow);
        JSONObject awayTitleRow = new JSONObject();
        awayTitleRow.put("itemType", Integer.valueOf(2));
        items.add(awayTitleRow);
        JSONObject awayTotalAllRow = new JSONObject();
        awayTotalAllRow.put("itemType", Integer.valueOf(3));
        awayTotalAllRow.put("text01", this.getStringSafe(R.string.all));
        sum = GoalRowHelper.putAndSum(away15 == null?0:away15.getIntValue("totalGoal"), awayTotalAllRow, "text03", "text03", 0);
        max = Math.max(0, awayTotalAllRow.getIntValue("text03"));
        sum = GoalRowHelper.putAndSum(away30 == null?0:away30.getIntValue("totalGoal"), awayTotalAllRow, "text04", "text04", sum);
        max = Math.max(max, awayTotalAllRow.getIntValue("text04"));
        sum = GoalRowHelper.putAndSum(away45 == null?0:away45.getIntValue("totalGoal"), awayTotalAllRow, "text05", "text05", sum);
        max = Math.max(max, awayTotalAllRow.getIntValue("text05"));
        sum = GoalRowHelper.putAndSum(away60 == null?0:away60.getIntValue("totalGoal"), awayTotalAllRow, "text06", "text06", sum);
        max = Math.max(max, awayTotalAllRow.getIntValue("text06"));
        sum = GoalRowHelper.putAndSum(away75 == null?0:away75.getIntValue("totalGoal"), awayTotalAllRow, "text07", "text07", sum);
        max = Math.max(max, awayTotalAllRow.getIntValue("text07"));
        sum = GoalRowHelper.putAndSum(away90 == null?0:away90.getIntValue("totalGoal"), awayTotalAllRow, "text08", "text08", sum);
        max = Math.max(max, awayTotalAllRow.getIntValue("text08"));
        awayTotalAllRow.put("text02", Integer.valueOf(sum));
        awayTotalAllRow.put("max", Integer.valueOf(max));
        items.add(awayTotalAllRow);
        JSONObject awayTotalHomeRow = new JSONObject();
        awayTotalHomeRow.put("itemType", Integer.valueOf(3));
        awayTotalHomeRow.put("text01", this.getStringSafe(R.string.home));
        sum = GoalRowHelper.putAndSum(away15 == null?0:away15.getIntValue("homeGoal"), awayTotalHomeRow, "text03", "text03", 0);
        max = Math.max(0, awayTotalHomeRow.getIntValue("text03"));
        sum = GoalRowHelper.putAndSum(away30 == null?0:away30.getIntValue("homeGoal"), awayTotalHomeRow, "text04", "text04", sum);
        max = Math.max(max, awayTotalHomeRow.getIntValue("text04"));
        sum = GoalRowHelper.putAndSum(away45 == null?0:away45.getIntValue("homeGoal"), awayTotalHomeRow, "text05", "text05", sum);
        max = Math.max(max, awayTotalHomeRow.getIntValue("text05"));
        sum = GoalRowHelper.putAndSum(away60 == null?0:away60.getIntValue("homeGoal"), awayTotalHomeRow, "text06", "text06", sum);
        max = Math.max(max, awayTotalHomeRow.getIntValue("text06"));
        sum = GoalRowHelper.putAndSum(away75 == null?0:away75.getIntValue("homeGoal"), awayTotalHomeRow, "text07", "text07", sum);
        max = Math.max(max, awayTotalHomeRow.getIntValue("text07"));
        sum = GoalRowHelper.putAndSum(away90 == null?0:away90.getIntValue("homeGoal"), awayTotalHomeRow, "text08", "text08", sum);
        max = Math.max(max, awayTotalHomeRow.getIntValue("text08"));
        awayTotalHomeRow.put("text02", Integer.valueOf(sum));
        awayTotalHomeRow.put("max", Integer.valueOf(max));
        items.add(awayTotalHomeRow);
        JSONObject awayTotalAwayRow = new JSONObject();
        awayTotalAwayRow.put("itemType", Integer.valueOf(3));
        awayTotalAwayRow.put("text01", this.getStringSafe(R.string.away));
        sum = GoalRowHelper.putAndSum(away15 == null?0:away15.getIntValue("awayGoal"), awayTotalAwayRow, "text03", "text03", 0);
        max = Math.max(0, awayTotalAwayRow.getIntValue("text03"));
        sum = GoalRowHelper.putAndSum(away30 == null?0:away30.getIntValue("awayGoal"), awayTotalAwayRow, "text04", "text04", sum);
        max = Math.max(max, awayTotalAwayRow.getIntValue("text04"));
        sum = GoalRowHelper.putAndSum(away45 == null?0:away45.getIntValue("awayGoal"), awayTotalAwayRow, "text05", "text05", sum);
        max = Math.max(max, awayTotalAwayRow.getIntValue("text05"));
        sum = GoalRowHelper.putAndSum(away60 == null?0:away60.getIntValue("awayGoal"), awayTotalAwayRow, "text06", "text06", sum);
        max = Math.max(max, awayTotalAwayRow.getIntValue("text06"));
        sum = GoalRowHelper.putAndSum(away75 == null?0:away75.getIntValue("awayGoal"), awayTotalAwayRow, "text07", "text07", sum);
        max = Math.max(max, awayTotalAwayRow.getIntValue("text07"));
        sum = GoalRowHelper.putAndSum(away90 == null?0:away90.getIntValue("awayGoal"), awayTotalAwayRow, "text08", "text08", sum);
        max = Math.max(max, awayTotalAwayRow.getIntValue("text08"));
        awayTotalAwayRow.put("text02", Integer.valueOf(sum));
        awayTotalAwayRow.put("max", Integer.valueOf(max));
        items.add(awayTotalAwayRow);
        JSONObject awayOneTitleRow = new JSONObject();
        awayOneTitleRow.put("itemType", Integer.valueOf(4));
        items.add(awayOneTitleRow);
        JSONObject awayOneAllRow = new JSONObject();
        awayOneAllRow.put("itemType", Integer.valueOf(3));
        awayOneAllRow.put("text01", this.getStringSafe(R.string.all));
        sum = GoalRowHelper.putAndSum(away15 == null?0:away15.getIntValue("oneGoal"), awayOneAllRow, "text03", "text03", 0);
        max = Math.max(0, awayOneAllRow.getIntValue("text03"));
        sum = GoalRowHelper.putAndSum(away30 == null?0:away30.getIntValue("oneGoal"), awayOneAllRow, "text04", "text04", sum);
        max = Math.max(max, awayOneAllRow.getIntValue("text04"));
        sum = GoalRowHelper.putAndSum(away45 == null?0:away45.getIntValue("oneGoal"), awayOneAllRow, "text05", "text05", sum);
        max = Math.max(max, awayOneAllRow.getIntValue("text05"));
        sum = GoalRowHelper.putAndSum(away60 == null?0:away60.getIntValue("oneGoal"), awayOneAllRow, "text06", "text06", sum);
        max = Math.max(max, awayOneAllRow.getIntValue("text06"));
        sum = GoalRowHelper.putAndSum(away75 == null?0:away75.getIntValue("oneGoal"), awayOneAllRow, "text07", "text07", sum);
        max = Math.max(max, awayOneAllRow.getIntValue("text07"));
        sum = GoalRowHelper.putAndSum(away90 == null?0:away90.getIntValue("oneGoal"), awayOneAllRow, "text08", "text08", sum);
        max = Math.max(max, awayOneAllRow.getIntValue("text08"));
        awayOneAllRow.put("text02", Integer.valueOf(sum));
        awayOneAllRow.put("max", Integer.valueOf(max));
        items.add(awayOneAllRow);
        JSONObject awayOneHomeRow = new JSONObject();
        awayOneHomeRow.put("itemType", Integer.valueOf(3));
        awayOneHomeRow.put("text01", this.getStringSafe(R.string.home));
        sum = GoalRowHelper.putAndSum(away15 == null?0:away15.getIntValue("homeOneGoal"), awayOneHomeRow, "text03", "text03", 0);
        max = Math.max(0, awayOneHomeRow.getIntValue("text03"));
        sum = GoalRowHelper.putAndSum(away30 == null?0:away30.getIntValue("homeOneGoal"), awayOneHomeRow, "text04", "text04", sum);
        max = Math.max(max, awayOneHomeRow.getIntValue("text04"));
        sum = GoalRowHelper.putAndSum(away45 == null?0:away45.getIntValue("homeOneGoal"), awayOneHomeRow, "text05", "text05", sum);
        max = Math.max(max, awayOneHomeRow.getIntValue("text05"));
        sum = GoalRowHelper.putAndSum(away60 == null?0:away60.getIntValue("homeOneGoal"), awayOneHomeRow, "text06", "text06", sum);
        max = Math.max(max, awayOneHomeRow.getIntValue("text06"));
        sum = GoalRowHelper.putAndSum(away75 == null?0:away75.getIntValue("homeOneGoal"), awayOneHomeRow, "text07", "text07", sum);
        max = Math.max(max, awayOneHomeRow.getIntValue("text07"));
        sum = GoalRowHelper.putAndSum(away90 == null?0:away90.getIntValue("homeOneGoal"), awayOneHomeRow, "text08", "text08", sum);
        max = Math.max(max, awayOneHomeRow.getIntValue("text08"));
        awayOneHomeRow.put("text02", Integer.valueOf(sum));
        awayOneHomeRow.put("max", Integer.valueOf(max));
        items.add(awayOneHomeRow);
        JSONObject awayOneAwayRow = new JSONObject();
        awayOneAwayRow.put("itemType", Integer.valueOf(3));
        awayOneAwayRow.put("text01", this.getStringSafe(R.string.away));
        sum = GoalRowHelper.putAndSum(away15 == null?0:away15.getIntValue("awayOneGoal"), awayOneAwayRow, "text03", "text03", 0);
        max = Math.max(0, awayOneAwayRow.getIntValue("text03"));
        sum = GoalRowHelper.putAndSum(away30 == null?0:away30.getIntValue("awayOneGoal"), awayOneAwayRow, "text04", "text04", sum);
        max = Math.max(max, awayOneAwayRow.getIntValue("text04"));
        sum = GoalRowHelper.putAndSum(away45 == null?0:away45.getIntValue("awayOneGoal"), awayOneAwayRow, "text05", "text05", sum);
        max = Math.max(max, awayOneAwayRow.getIntValue("text05"));
        sum = GoalRowHelper.putAndSum(away60 == null?0:away60.getIntValue("awayOneGoal"), awayOneAwayRow, "text06", "text06", sum);
        max = Math.max(max, awayOneAwayRow.getIntValue("text06"));
        sum = GoalRowHelper.putAndSum(away75 == null?0:away75.getIntValue("awayOneGoal"), awayOneAwayRow, "text07", "text07", sum);
        max = Math.max(max, awayOneAwayRow.getIntValue("text07"));
        sum = GoalRowHelper.putAndSum(away90 == null?0:away90.getIntValue("awayOneGoal"), awayOneAwayRow, "text08", "text08", sum);
        max = Math.max(max, awayOneAwayRow.getIntValue("text08"));
        awayOneAwayRow.put("text02", Integer.valueOf(sum));
        awayOneAwayRow.put("max", Integer.valueOf(max));
        items.add(awayOneAwayRow);
        // The adapter receives the whole list for both teams in one call.
        this.jqsjAdapter.setNewData(items);
    }

    /**
     * Over/under and odd/even request: it sends teamMatchSmallBigLayout with the count from
     * dxds10's tag and both filters; the reply is rendered only if all three echoed values still
     * match the controls.
     */
    private void initDXDSNet(Long leagueId, int isHomeAway) {
        JSONObject jsonObject = MainActivity.createCommonForNet(this.activity, "teamMatchSmallBigLayout");
        Long matchId = this.info.getLongValue("matchId");
        jsonObject.getInnerMap().put("matchId", matchId);
        Integer number = Integer.valueOf(((Integer)this.dxds10.getTag()).intValue());
        jsonObject.getInnerMap().put("number", number);
        jsonObject.getInnerMap().put("leagueIds", leagueId);
        jsonObject.getInnerMap().put("isHomeAway", Integer.valueOf(isHomeAway));
        String sameHomeAway = "" + (isHomeAway == 1);
        String sameLeague = "" + (leagueId != null);
        Map<String, String> queryMap = new LinkedHashMap<>();
        queryMap.put("sameHomeAway", sameHomeAway);
        queryMap.put("sameLeague", sameLeague);
        queryMap.put("number", AppConstants.toText(jsonObject.getString("number")));
        String body = jsonObject.toJSONString();
        PostStringRequest httpRequest = new PostStringRequest("https://api.matchdata.example/league/data", null, queryMap, null, body, null, 0);
        (new HttpClient(httpRequest)).enqueue(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int requestCode) throws Exception {
                JSONObject resp = JSON.parseObject(response.body().string());
                Boolean sameHomeAway = QueryParams.getBoolean(response.request().url(), "sameHomeAway");
                resp.getInnerMap().put("sameHomeAway", sameHomeAway);
                Boolean sameLeague = QueryParams.getBoolean(response.request().url(), "sameLeague");
                resp.getInnerMap().put("sameLeague", sameLeague);
                String number = response.request().url().queryParameter("number");
                resp.getInnerMap().put("number", number);
                return resp;
            }

            @Override
            public void onResponse(Object result, int requestCode) {
                JSONObject jsonObj = (JSONObject)result;
                if(jsonObj != null) {
                    boolean sameHomeAway = jsonObj.getBooleanValue("sameHomeAway");
                    boolean sameLeague = jsonObj.getBooleanValue("sameLeague");
                    String number = jsonObj.getString("number");
                    // Dropped replies still reach onAfter, so the completion flag and the empty
                    // view are set either way.
                    if(sameHomeAway == FragmentFootballFenXi.this.dxds_tzk_checkBox.isChecked() && sameLeague == FragmentFootballFenXi.this.dxds_tss_checkBox.isChecked() && number.equals("" + FragmentFootballFenXi.this.dxds10.getTag())) {
                        JSONObject data = jsonObj.getJSONObject("data");
                        if(data != null) {
                            try {
                                FragmentFootballFenXi.this.notifyDXDSDataChanged(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        CoroutineUtils.d("数据已过期，丢弃！！！！！！！！！！！！");
                    }
                }

            }

            @Override
            public void onAfter(int requestCode) {
                FragmentFootballFenXi.this.dxdsAdapter.isUseEmpty(true);
                FragmentFootballFenXi.this.dxdsNet = true;
                FragmentFootballFenXi.this.firstShow();
            }

            @Override
            public void onError(Call call, Exception e, int requestCode) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds counts for each team: a team row (type 1), a header (2), then overall, home and away
     * rows (3) with big, small, draw, one and two values plus their maximum for highlighting. It
     * returns without changes when data is missing or the fragment has no context for its string
     * resources.
     */
    private void notifyDXDSDataChanged(JSONObject data) {
        if(this.info == null) {
            return;
        }

        if(data == null) {
            return;
        }

        JSONObject homeSmallBig = data.getJSONObject("homeSmallBig");
        JSONObject awaySmallBig = data.getJSONObject("awaySmallBig");
        if(homeSmallBig == null) {
            return;
        }

        if(awaySmallBig == null) {
            return;
        }

        // The detach and context checks come before any getStringSafe call, because every header
        // cell is a localized resource string.
        if(this.isDetached()) {
            return;
        }

        if(this.getContext() == null) {
            return;
        }

        ArrayList<JSONObject> items = new ArrayList<>();
        JSONObject homeTeamRow = new JSONObject();
        homeTeamRow.getInnerMap().put("itemType", 1);
        homeTeamRow.getInnerMap().put("logo", this.info.getString("homeLogo"));
        JSONObject homeTitleRow = RowBuilder.putAndNext(homeTeamRow.getInnerMap(), "name", this.info.getString("homeName"), items, homeTeamRow);
        homeTitleRow.getInnerMap().put("itemType", 2);
        homeTitleRow.getInnerMap().put("text01", this.getStringSafe(R.string.match));
        homeTitleRow.getInnerMap().put("text02", this.getStringSafe(R.string.o_odds));
        homeTitleRow.getInnerMap().put("text03", this.getStringSafe(R.string.u_odds));
        homeTitleRow.getInnerMap().put("text04", this.getStringSafe(R.string.d_odds));
        homeTitleRow.getInnerMap().put("text05", this.getStringSafe(R.string.odd));
        JSONObject homeAllRow = RowBuilder.putAndNext(homeTitleRow.getInnerMap(), "text06", this.getStringSafe(R.string.even), items, homeTitleRow);
        homeAllRow.getInnerMap().put("itemType", 3);
        homeAllRow.getInnerMap().put("text01", this.getStringSafe(R.string.all));
        homeAllRow.getInnerMap().put("text02", homeSmallBig.getString("big"));
        // Values are stored as the server's strings and read back with getIntValue for the
        // maximum. Example: big 5, small 3, draw 1, one 5, two 3 give max 5, so both the big and
        // one columns are highlighted.
        int allMax = Math.max(0, homeAllRow.getIntValue("text02"));
        homeAllRow.getInnerMap().put("text03", homeSmallBig.getString("small"));
        allMax = Math.max(allMax, homeAllRow.getIntValue("text03"));
        homeAllRow.getInnerMap().put("text04", homeSmallBig.getString("draw"));
        allMax = Math.max(allMax, homeAllRow.getIntValue("text04"));
        homeAllRow.getInnerMap().put("text05", homeSmallBig.getString("one"));
        allMax = Math.max(allMax, homeAllRow.getIntValue("text05"));
        homeAllRow.getInnerMap().put("text06", homeSmallBig.getString("two"));
        Integer allMaxValue = Math.max(allMax, homeAllRow.getIntValue("text06"));
        // MapListHelper.putAndAdd stores the Integer max on the finished row, adds it, and returns the next
        // row.
        JSONObject homeHomeRow = MapListHelper.putAndAdd(homeAllRow.getInnerMap(), "max", allMaxValue, items, homeAllRow);
        homeHomeRow.getInnerMap().put("itemType", 3);
        homeHomeRow.getInnerMap().put("text01", this.getStringSafe(R.string.home));
        homeHomeRow.getInnerMap().put("text02", homeSmallBig.getString("homeBig"));
        int homeMax = Math.max(0, homeHomeRow.getIntValue("text02"));
        homeHomeRow.getInnerMap().put("text03", homeSmallBig.getString("homeSmall"));
        homeMax = Math.max(homeMax, homeHomeRow.getIntValue("text03"));
        homeHomeRow.getInnerMap().put("text04", homeSmallBig.getString("homeDraw"));
        homeMax = Math.max(homeMax, homeHomeRow.getIntValue("text04"));
        homeHomeRow.getInnerMap().put("text05", homeSmallBig.getString("homeOne"));
        homeMax = Math.max(homeMax, homeHomeRow.getIntValue("text05"));
        homeHomeRow.getInnerMap().put("text06", homeSmallBig.getString("homeTwo"));
        Integer homeMaxValue = Math.max(homeMax, homeHomeRow.getIntValue("text06"));
        JSONObject homeAwayRow = MapListHelper.putAndAdd(homeHomeRow.getInnerMap(), "max", homeMaxValue, items, homeHomeRow);
        homeAwayRow.getInnerMap().put("itemType", 3);
        homeAwayRow.getInnerMap().put("text01", this.getStringSafe(R.string.away));
        homeAwayRow.getInnerMap().put("text02", homeSmallBig.getString("awayBig"));
        int awayMax = Math.max(0, homeAwayRow.getIntValue("text02"));
        homeAwayRow.getInnerMap().put("text03", homeSmallBig.getString("awaySmall"));
        awayMax = Math.max(awayMax, homeAwayRow.getIntValue("text03"));
        homeAwayRow.getInnerMap().put("text04", homeSmallBig.getString("awayDraw"));
        awayMax = Math.max(awayMax, homeAwayRow.getIntValue("text04"));
        homeAwayRow.getInnerMap().put("text05", homeSmallBig.getString("awayOne"));
        awayMax = Math.max(awayMax, homeAwayRow.getIntValue("text05"));
        homeAwayRow.getInnerMap().put("text06", homeSmallBig.getString("awayTwo"));
        Integer awayMaxValue = Math.max(awayMax, homeAwayRow.getIntValue("text06"));
        JSONObject awayTeamRow = MapListHelper.putAndAdd(homeAwayRow.getInnerMap(), "max", awayMaxValue, items, homeAwayRow);
        awayTeamRow.getInnerMap().put("itemType", 1);
        awayTeamRow.getInnerMap().put("logo", this.info.getString("awayLogo"));
        JSONObject awayTitleRow = RowBuilder.putAndNext(awayTeamRow.getInnerMap(), "name", this.info.getString("awayName"), items, awayTeamRow);
        awayTitleRow.getInnerMap().put("itemType", 2);
        awayTitleRow.getInnerMap().put("text01", this.getStringSafe(R.string.match));
        awayTitleRow.getInnerMap().put("text02", this.getStringSafe(R.string.o_odds));
        awayTitleRow.getInnerMap().put("text03", this.getStringSafe(R.string.u_odds));
        awayTitleRow.getInnerMap().put("text04", this.getStringSafe(R.string.d_odds));
        awayTitleRow.getInnerMap().put("text05", this.getStringSafe(R.string.odd));
        JSONObject awayAllRow = RowBuilder.putAndNext(awayTitleRow.getInnerMap(), "text06", this.getStringSafe(R.string.even), items, awayTitleRow);
        awayAllRow.getInnerMap().put("itemType", 3);
        awayAllRow.getInnerMap().put("text01", this.getStringSafe(R.string.all));
        awayAllRow.getInnerMap().put("text02", awaySmallBig.getString("big"));
        int away_all_max = Math.max(0, awayAllRow.getIntValue("text02"));
        awayAllRow.getInnerMap().put("text03", awaySmallBig.getString("small"));
        away_all_max = Math.max(away_all_max, awayAllRow.getIntValue("text03"));
        awayAllRow.getInnerMap().put("text04", awaySmallBig.getString("draw"));
        away_all_max = Math.max(away_all_max, awayAllRow.getIntValue("text04"));
        awayAllRow.getInnerMap().put("text05", awaySmallBig.getString("one"));
        away_all_max = Math.max(away_all_max, awayAllRow.getIntValue("text05"));
        awayAllRow.getInnerMap().put("text06", awaySmallBig.getString("two"));
        Integer awayAllMaxValue = Math.max(away_all_max, awayAllRow.getIntValue("text06"));
        JSONObject awayHomeRow = MapListHelper.putAndAdd(awayAllRow.getInnerMap(), "max", awayAllMaxValue, items, awayAllRow);
        awayHomeRow.getInnerMap().put("itemType", 3);
        awayHomeRow.getInnerMap().put("text01", this.getStringSafe(R.string.home));
        awayHomeRow.getInnerMap().put("text02", awaySmallBig.getString("homeBig"));
        int away_homeMax = Math.max(0, awayHomeRow.getIntValue("text02"));
        awayHomeRow.getInnerMap().put("text03", awaySmallBig.getString("homeSmall"));
        away_homeMax = Math.max(away_homeMax, awayHomeRow.getIntValue("text03"));
        awayHomeRow.getInnerMap().put("text04", awaySmallBig.getString("homeDraw"));
        away_homeMax = Math.max(away_homeMax, awayHomeRow.getIntValue("text04"));
        awayHomeRow.getInnerMap().put("text05", awaySmallBig.getString("homeOne"));
        away_homeMax = Math.max(away_homeMax, awayHomeRow.getIntValue("text05"));
        awayHomeRow.getInnerMap().put("text06", awaySmallBig.getString("homeTwo"));
        Integer awayHomeMaxValue = Math.max(away_homeMax, awayHomeRow.getIntValue("text06"));
        JSONObject awayAwayRow = MapListHelper.putAndAdd(awayHomeRow.getInnerMap(), "max", awayHomeMaxValue, items, awayHomeRow);
        awayAwayRow.getInnerMap().put("itemType", 3);
        awayAwayRow.getInnerMap().put("text01", this.getStringSafe(R.string.away));
        awayAwayRow.getInnerMap().put("text02", awaySmallBig.getString("awayBig"));
        int away_awayMax = Math.max(0, awayAwayRow.getIntValue("text02"));
        awayAwayRow.getInnerMap().put("text03", awaySmallBig.getString("awaySmall"));
        away_awayMax = Math.max(away_awayMax, awayAwayRow.getIntValue("text03"));
        awayAwayRow.getInnerMap().put("text04", awaySmallBig.getString("awayDraw"));
        away_awayMax = Math.max(away_awayMax, awayAwayRow.getIntValue("text04"));
        awayAwayRow.getInnerMap().put("text05", awaySmallBig.getString("awayOne"));
        away_awayMax = Math.max(away_awayMax, awayAwayRow.getIntValue("text05"));
        awayAwayRow.getInnerMap().put("text06", awaySmallBig.getString("awayTwo"));
        Integer awayAwayMaxValue = Math.max(away_awayMax, awayAwayRow.getIntValue("text06"));
        // The last row gets its max and is added directly, because no next row follows it.
        awayAwayRow.getInnerMap().put("max", awayAwayMaxValue);
        items.add(awayAwayRow);
        this.dxdsAdapter.setNewData(items);
    }

    /**
     * First-visibility hook from LazyFragment: after a 200 ms delay on the view it shows the
     * refresh spinner and starts all requests, so nothing is fetched while the fragment is never
     * shown.
     */
    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        this.requireView().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUiUtils.startRefresh(FragmentFootballFenXi.this.refreshLayout, (Runnable)null);
                FragmentFootballFenXi.this.initNet();
            }
        }, 200L);
    }

    /**
     * Starts all seven requests at once, each with filters read from its own current controls;
     * with no info it only stops the spinner, and the content stays transparent.
     */
    private void initNet() {
        if(this.info == null) {
            AppUiUtils.stopRefresh(this.refreshLayout);
        } else {
            this.initPHNet();
            this.initLSDZNet();
            this.initJQTJNet(this.jqtj_tss_checkBox.isChecked()?Long.valueOf(this.info.getLongValue("leagueId")):null);
            this.initJQZJNet(true, true, this.jqzj_tss_checkBox.isChecked()?Long.valueOf(this.info.getLongValue("leagueId")):null, this.jqzj_tzk_checkBox.isChecked()?1:0);
            this.initJQSJNet(this.jqsj_tss_checkBox.isChecked()?Long.valueOf(this.info.getLongValue("leagueId")):null, this.jqsj_tzk_checkBox.isChecked()?1:0);
            this.initDXDSNet(this.dxds_tss_checkBox.isChecked()?Long.valueOf(this.info.getLongValue("leagueId")):null, this.dxds_tzk_checkBox.isChecked()?1:0);
            this.initWLSCNet();
        }
    }

    /**
     * Rebuilds the ranking rows from the cached rank only when the list is empty, so a shown list
     * is not rebuilt on every info update.
     */
    private void notifyInfoChanged() {
        if(this.phAdapter.getData().isEmpty()) {
            try {
                this.notifyPHDataChanged(this.rank);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * oddsCount is incremented on every call, before any guard. Each following check must pass —
     * info present, the fragment added, shown, resumed and visible to the user — before
     * initAutoNet(true) is reached.
     */
    private void tryRefresh() {
        ++this.oddsCount;
        if(this.info == null) {
            return;
        }

        if(this.isRemoving()) {
            return;
        }

        if(this.isDetached()) {
            return;
        }

        if(this.isHidden()) {
            return;
        }

        if(!this.isVisible()) {
            return;
        }

        if(!this.isAdded()) {
            return;
        }

        if(!this.isResumed()) {
            return;
        }

        if(!this.getUserVisibleHint()) {
            return;
        }

        this.initAutoNet(true);
    }

    /**
     * Upcoming-fixture request: it sends getFutureMatchs with the matchId and number 3 and no
     * filters, so a reply is used without a stale check.
     */
    private void initWLSCNet() {
        JSONObject jsonObject = MainActivity.createCommonForNet(this.activity, "getFutureMatchs");
        Long matchId = this.info.getLongValue("matchId");
        jsonObject.getInnerMap().put("matchId", matchId);
        Integer number = Integer.valueOf(3);
        jsonObject.getInnerMap().put("number", number);
        String body = jsonObject.toJSONString();
        PostStringRequest httpRequest = new PostStringRequest("https://api.matchdata.example/league/data", null, null, null, body, null, 0);
        (new HttpClient(httpRequest)).enqueue(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int requestCode) throws Exception {
                return JSON.parseObject(response.body().string());
            }

            @Override
            public void onResponse(Object result, int requestCode) {
                JSONObject jsonObj = (JSONObject)result;
                if(jsonObj != null) {
                    JSONObject data = jsonObj.getJSONObject("data");
                    if(data != null) {
                        JSONArray homeVoList = data.getJSONArray("homeVoList");
                        if(homeVoList != null) {
                            // Each list is converted to JSONObjects and replaces its adapter's
                            // data; a missing home list clears the home adapter.
                            List homeList = homeVoList.toJavaList(JSONObject.class);
                            FragmentFootballFenXi.this.wlscHomeAdapter.setNewData(homeList);
                        } else {
                            FragmentFootballFenXi.this.wlscHomeAdapter.setNewData((List)null);
                        }

                        JSONArray awayVoList = data.getJSONArray("awayVoList");
                        if(awayVoList != null) {
                            List awayList = awayVoList.toJavaList(JSONObject.class);
                            FragmentFootballFenXi.this.wlscAwayAdapter.setNewData(awayList);
                            // The return skips the shared clearing below; every other path reaches
                            // that line and empties the away list.
                            return;
                        }
                    } else {
                        FragmentFootballFenXi.this.wlscHomeAdapter.setNewData((List)null);
                    }
                } else {
                    FragmentFootballFenXi.this.wlscHomeAdapter.setNewData((List)null);
                }

                FragmentFootballFenXi.this.wlscAwayAdapter.setNewData((List)null);
            }

            @Override
            public void onAfter(int requestCode) {
                // Both empty views are enabled and the flag is set after success and error alike.
                FragmentFootballFenXi.this.wlscHomeAdapter.isUseEmpty(true);
                FragmentFootballFenXi.this.wlscAwayAdapter.isUseEmpty(true);
                FragmentFootballFenXi.this.wlscNet = true;
                FragmentFootballFenXi.this.firstShow();
            }

            @Override
            public void onError(Call call, Exception e, int requestCode) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Renders the over/under and odd/even rows. The itemType key picks the layout, and data rows
     * highlight each column that equals the row's maximum.
     */
    public class DXDSAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        public DXDSAdapter() {
            super((List)null);
            this.setMultiTypeDelegate(new MultiTypeDelegate() {
                @Override
                public int getItemType(Object item) {
                    // A row without itemType reads as 0 and gets the empty layout.
                    return ((JSONObject)item).getIntValue("itemType");
                }
            });
            MultiTypeDelegate typeDelegate = this.getMultiTypeDelegate();
            typeDelegate.registerItemType(0, R.layout.layout_empty);
            typeDelegate.registerItemType(1, R.layout.item_league_pai_ming_team);
            typeDelegate.registerItemType(2, R.layout.item_league_da_xiao_dan_shuang_item);
            typeDelegate.registerItemType(3, R.layout.item_league_da_xiao_dan_shuang_item);
        }

        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {
            int type = helper.getItemViewType();
            int itemColor;
            switch(type) {
                case 0:
                default:
                    break;
                case 1:
                    ImageView logo = (ImageView)helper.getView(R.id.logo);
                    com.bumptech.glide.RequestBuilder logoLoad = (com.bumptech.glide.RequestBuilder)GlideLoader.load(item, "logo", com.bumptech.glide.Glide.with(FragmentFootballFenXi.this), R.mipmap.fb_team_default);
                    TransitionFactory transitionFactory = MyApp.lruCache;
                    DrawableTransitionOptions logoTransition = new DrawableTransitionOptions();
                    logoTransition.transition(transitionFactory);
                    // ImageBinder.bind receives the prepared Glide request, the logo view and the
                    // item; its result, taken from the "name" key, is set as the team name.
                    helper.setText(R.id.teamName, ImageBinder.bind(logoLoad, logoTransition, logo, item, "name"));
                    break;
                case 2:
                    // Header rows paint all six columns in one fixed color.
                    itemColor = -6710887;
                    // Each call handles a pair of columns: the helper gets the first key and view,
                    // and its return value is written to the second view.
                    helper.setText(R.id.tv02, HolderTextHelper.setTextAndGet(item, "text01", helper, R.id.tv01, "text02"));
                    helper.setText(R.id.tv04, HolderTextHelper.setTextAndGet(item, "text03", helper, R.id.tv03, "text04"));
                    helper.setText(R.id.tv06, HolderTextHelper.setTextAndGet(item, "text05", helper, R.id.tv05, "text06"));
                    helper.setTextColor(R.id.tv01, itemColor);
                    helper.setTextColor(R.id.tv02, itemColor);
                    helper.setTextColor(R.id.tv03, itemColor);
                    helper.setTextColor(R.id.tv04, itemColor);
                    helper.setTextColor(R.id.tv05, itemColor);
                    helper.setTextColor(R.id.tv06, itemColor);
                    break;
                case 3:
                    helper.setText(R.id.tv02, HolderTextHelper.setTextAndGet(item, "text01", helper, R.id.tv01, "text02"));
                    helper.setText(R.id.tv04, HolderTextHelper.setTextAndGet(item, "text03", helper, R.id.tv03, "text04"));
                    helper.setText(R.id.tv06, HolderTextHelper.setTextAndGet(item, "text05", helper, R.id.tv05, "text06"));
                    // A column is highlighted only when max is above 0 and its value equals max,
                    // so ties all light up and an all-zero row lights none.
                    if(item.getIntValue("max") > 0 && item.getIntValue("text02") == item.getIntValue("max")) {
                        itemColor = FragmentFootballFenXi.this.getResources().getColor(R.color.colorAccent);
                        helper.setTextColor(R.id.tv02, itemColor);
                    } else {
                        // Every column is reset to the default color when not highlighted, because
                        // view holders are reused and a highlight from one row would otherwise
                        // stay on another.
                        itemColor = -16777216;
                        helper.setTextColor(R.id.tv02, itemColor);
                    }

                    if(item.getIntValue("max") > 0 && item.getIntValue("text03") == item.getIntValue("max")) {
                        itemColor = FragmentFootballFenXi.this.getResources().getColor(R.color.colorAccent);
                        helper.setTextColor(R.id.tv03, itemColor);
                    } else {
                        itemColor = -16777216;
                        helper.setTextColor(R.id.tv03, itemColor);
                    }

                    if(item.getIntValue("max") > 0 && item.getIntValue("text04") == item.getIntValue("max")) {
                        itemColor = FragmentFootballFenXi.this.getResources().getColor(R.color.colorAccent);
                        helper.setTextColor(R.id.tv04, itemColor);
                    } else {
                        itemColor = -16777216;
                        helper.setTextColor(R.id.tv04, itemColor);
                    }

                    if(item.getIntValue("max") > 0 && item.getIntValue("text05") == item.getIntValue("max")) {
                        itemColor = FragmentFootballFenXi.this.getResources().getColor(R.color.colorAccent);
                        helper.setTextColor(R.id.tv05, itemColor);
                    } else {
                        itemColor = -16777216;
                        helper.setTextColor(R.id.tv05, itemColor);
                    }

                    if(item.getIntValue("max") > 0 && item.getIntValue("text06") == item.getIntValue("max")) {
                        itemColor = FragmentFootballFenXi.this.getResources().getColor(R.color.colorAccent);
                        helper.setTextColor(R.id.tv06, itemColor);
                    } else {
                        itemColor = -16777216;
                        helper.setTextColor(R.id.tv06, itemColor);
                    }
            }

        }
    }

    /**
     * Renders the goal-timing rows: team header, HTML summary, static titles, and period rows
     * where each period column equal to the row maximum is highlighted.
     */
    public class JQSJAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        public JQSJAdapter() {
            super((List)null);
            this.setMultiTypeDelegate(new MultiTypeDelegate() {
                @Override
                public int getItemType(Object item) {
                    return ((JSONObject)item).getIntValue("itemType");
                }
            });
            MultiTypeDelegate typeDelegate = this.getMultiTypeDelegate();
            typeDelegate.registerItemType(0, R.layout.layout_empty);
            typeDelegate.registerItemType(1, R.layout.item_league_pai_ming_team);
            typeDelegate.registerItemType(2, R.layout.item_league_jin_qiu_shi_jian_title);
            typeDelegate.registerItemType(3, R.layout.item_league_jin_qiu_shi_jian_item);
            typeDelegate.registerItemType(4, R.layout.item_league_jin_qiu_shi_jian_one);
            typeDelegate.registerItemType(5, R.layout.item_jqsj_desc_item);
        }

        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {
            int type = helper.getItemViewType();
            int itemColor;
            CharSequence seq;
            switch(type) {
                case 1:
                    ImageView logo = (ImageView)helper.getView(R.id.logo);
                    com.bumptech.glide.RequestBuilder logoLoad = (com.bumptech.glide.RequestBuilder)GlideLoader.load(item, "logo", com.bumptech.glide.Glide.with(FragmentFootballFenXi.this), R.mipmap.fb_team_default);
                    TransitionFactory transitionFactory = MyApp.lruCache;
                    DrawableTransitionOptions logoTransition = new DrawableTransitionOptions();
                    logoTransition.transition(transitionFactory);
                    seq = ImageBinder.bind(logoLoad, logoTransition, logo, item, "name");
                    // The view id is kept in the same int variable used for colors before being
                    // passed to setText.
                    itemColor = R.id.teamName;
                    helper.setText(itemColor, seq);
                    break;
                case 2:
                default:
                    break;
                case 3:
                    helper.setText(R.id.tv02, HolderTextHelper.setTextAndGet(item, "text01", helper, R.id.tv01, "text02"));
                    helper.setText(R.id.tv04, HolderTextHelper.setTextAndGet(item, "text03", helper, R.id.tv03, "text04"));
                    helper.setText(R.id.tv06, HolderTextHelper.setTextAndGet(item, "text05", helper, R.id.tv05, "text06"));
                    helper.setText(R.id.tv08, HolderTextHelper.setTextAndGet(item, "text07", helper, R.id.tv07, "text08"));
                    // Only the six period columns (text03 to text08) are compared with max; the
                    // sum in text02 is never highlighted.
                    if(item.getIntValue("max") > 0 && item.getIntValue("text03") == item.getIntValue("max")) {
                        itemColor = FragmentFootballFenXi.this.getResources().getColor(R.color.colorAccent);
                        helper.setTextColor(R.id.tv03, itemColor);
                    } else {
                        itemColor = -16777216;
                        helper.setTextColor(R.id.tv03, itemColor);
                    }

                    if(item.getIntValue("max") > 0 && item.getIntValue("text04") == item.getIntValue("max")) {
                        itemColor = FragmentFootballFenXi.this.getResources().getColor(R.color.colorAccent);
                        helper.setTextColor(R.id.tv04, itemColor);
                    } else {
                        itemColor = -16777216;
                        helper.setTextColor(R.id.tv04, itemColor);
                    }

                    if(item.getIntValue("max") > 0 && item.getIntValue("text05") == item.getIntValue("max")) {
                        itemColor = FragmentFootballFenXi.this.getResources().getColor(R.color.colorAccent);
                        helper.setTextColor(R.id.tv05, itemColor);
                    } else {
                        itemColor = -16777216;
                        helper.setTextColor(R.id.tv05, itemColor);
                    }

                    if(item.getIntValue("max") > 0 && item.getIntValue("text06") == item.getIntValue("max")) {
                        itemColor = FragmentFootballFenXi.this.getResources().getColor(R.color.colorAccent);
                        helper.setTextColor(R.id.tv06, itemColor);
                    } else {
                        itemColor = -16777216;
                        helper.setTextColor(R.id.tv06, itemColor);
                    }

                    if(item.getIntValue("max") > 0 && item.getIntValue("text07") == item.getIntValue("max")) {
                        itemColor = FragmentFootballFenXi.this.getResources().getColor(R.color.colorAccent);
                        helper.setTextColor(R.id.tv07, itemColor);
                    } else {
                        itemColor = -16777216;
                        helper.setTextColor(R.id.tv07, itemColor);
                    }

                    if(item.getIntValue("max") > 0 && item.getIntValue("text08") == item.getIntValue("max")) {
                        itemColor = FragmentFootballFenXi.this.getResources().getColor(R.color.colorAccent);
                        helper.setTextColor(R.id.tv08, itemColor);
                    } else {
                        itemColor = -16777216;
                        helper.setTextColor(R.id.tv08, itemColor);
                    }
                    break;
                case 5:
                    // matchCount was stored as a Double and is read back here as an int, so 10.0
                    // is shown as 10 in the label.
                    helper.setText(R.id.descLabel, Html.fromHtml(FragmentFootballFenXi.this.getStringSafe(R.string.lsdz_desc_label).replace("[matchCount]", "" + item.getIntValue("matchCount")).replace("[teamName]", item.getString("teamName"))));
                    helper.setText(R.id.desc1, Html.fromHtml(FragmentFootballFenXi.this.getStringSafe(R.string.jqsj_desc_1).replace("[goalAvgUp]", "<b><font color='#009223'>" + AppUiUtils.formatDecimal(item.getDoubleValue("goalAvgUp")) + "</font></b>").replace("[goalAvgDown]", "<b><font color='#009223'>" + AppUiUtils.formatDecimal(item.getDoubleValue("goalAvgDown")) + "</font></b>")));
                    // Each count is shown over the match count, for example the formatted 4
                    // followed by /10.
                    helper.setText(R.id.desc2, Html.fromHtml(FragmentFootballFenXi.this.getStringSafe(R.string.jqsj_desc_2).replace("[resultUp]", "<b><font color='#009223'>" + AppUiUtils.formatDecimal(item.getDoubleValue("resultUp")) + "/" + item.getIntValue("matchCount") + "</font></b>").replace("[resultDown]", "<b><font color='#009223'>" + AppUiUtils.formatDecimal(item.getDoubleValue("resultDown")) + "/" + item.getIntValue("matchCount") + "</font></b>")));
                    seq = Html.fromHtml(FragmentFootballFenXi.this.getStringSafe(R.string.jqsj_desc_3).replace("[noGoalResult]", "<b><font color='#009223'>" + AppUiUtils.formatDecimal(item.getDoubleValue("noGoalResult")) + "/" + item.getIntValue("matchCount") + "</font></b>"));
                    itemColor = R.id.desc3;
                    helper.setText(itemColor, seq);
            }

        }
    }

    /**
     * Renders the corner rows: team header with rank, header and data rows in one shared layout
     * with different colors, and an HTML summary row.
     */
    public class JQTJAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        public JQTJAdapter() {
            super((List)null);
            this.setMultiTypeDelegate(new MultiTypeDelegate() {
                @Override
                public int getItemType(Object item) {
                    return ((JSONObject)item).getIntValue("itemType");
                }
            });
            MultiTypeDelegate typeDelegate = this.getMultiTypeDelegate();
            typeDelegate.registerItemType(0, R.layout.layout_empty);
            typeDelegate.registerItemType(1, R.layout.item_league_pai_ming_team);
            typeDelegate.registerItemType(2, R.layout.item_jqtj_item);
            typeDelegate.registerItemType(3, R.layout.item_jqtj_item);
            typeDelegate.registerItemType(4, R.layout.item_jqtj_desc_item);
        }

        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {
            int type = helper.getItemViewType();
            int itemColor;
            switch(type) {
                case 1:
                    ImageView logo = (ImageView)helper.getView(R.id.logo);
                    com.bumptech.glide.RequestBuilder logoLoad = (com.bumptech.glide.RequestBuilder)GlideLoader.load(item, "logo", com.bumptech.glide.Glide.with(FragmentFootballFenXi.this), R.mipmap.fb_team_default);
                    TransitionFactory transitionFactory = MyApp.lruCache;
                    DrawableTransitionOptions logoTransition = new DrawableTransitionOptions();
                    logoTransition.transition(transitionFactory);
                    helper.setText(R.id.teamName, ImageBinder.bind(logoLoad, logoTransition, logo, item, "name"));
                    // The rank is shown in brackets only when present; for example, "5" becomes
                    // "[5]" and a missing rank gives an empty label.
                    helper.setText(R.id.teamRank, AppUiUtils.isNonEmptyString(item.getString("rank"))?"[" + item.getString("rank") + "]":"");
                    break;
                default:
                    break;
                case 2:
                    itemColor = -6710887;
                    helper.setText(R.id.tv02, HolderTextHelper.setTextAndGet(item, "text01", helper, R.id.tv01, "text02"));
                    helper.setText(R.id.tv04, HolderTextHelper.setTextAndGet(item, "text03", helper, R.id.tv03, "text04"));
                    helper.setTextColor(R.id.tv01, itemColor);
                    helper.setTextColor(R.id.tv02, itemColor);
                    helper.setTextColor(R.id.tv03, itemColor);
                    helper.setTextColor(R.id.tv04, itemColor);
                    break;
                case 3:
                    itemColor = -16777216;
                    helper.setText(R.id.tv02, HolderTextHelper.setTextAndGet(item, "text01", helper, R.id.tv01, "text02"));
                    helper.setText(R.id.tv04, HolderTextHelper.setTextAndGet(item, "text03", helper, R.id.tv03, "text04"));
                    helper.setTextColor(R.id.tv01, itemColor);
                    helper.setTextColor(R.id.tv02, itemColor);
                    helper.setTextColor(R.id.tv03, itemColor);
                    helper.setTextColor(R.id.tv04, itemColor);
                    break;
                case 4:
                    // matchCount was stored as an Integer and is read as a string here, so 17
                    // becomes "17" in the label.
                    helper.setText(R.id.descLabel, Html.fromHtml(FragmentFootballFenXi.this.getStringSafe(R.string.lsdz_desc_label).replace("[matchCount]", item.getString("matchCount")).replace("[teamName]", item.getString("teamName"))));
                    helper.setText(R.id.desc1, Html.fromHtml(FragmentFootballFenXi.this.getStringSafe(R.string.jqtj_desc_1).replace("[avgWin]", "<b><font color='#009223'>" + AppUiUtils.formatDecimal(item.getDoubleValue("avgWin")) + "</font></b>").replace("[avgLose]", "<b><font color='#009223'>" + AppUiUtils.formatDecimal(item.getDoubleValue("avgLose")) + "</font></b>")));
                    helper.setText(R.id.desc2, Html.fromHtml(FragmentFootballFenXi.this.getStringSafe(R.string.jqtj_desc_2).replace("[avgHomeWin]", "<b><font color='#009223'>" + AppUiUtils.formatDecimal(item.getDoubleValue("avgHomeWin")) + "</font></b>").replace("[avgAwayWin]", "<b><font color='#009223'>" + AppUiUtils.formatDecimal(item.getDoubleValue("avgAwayWin")) + "</font></b>")));
            }

        }
    }

    /**
     * Renders the ranking rows: team header with rank, header and stats rows with nine columns,
     * and a row of up to five result icons.
     */
    public class PHAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        public PHAdapter() {
            super((List)null);
            this.setMultiTypeDelegate(new MultiTypeDelegate() {
                @Override
                public int getItemType(Object item) {
                    return ((JSONObject)item).getIntValue("itemType");
                }
            });
            MultiTypeDelegate typeDelegate = this.getMultiTypeDelegate();
            typeDelegate.registerItemType(0, R.layout.layout_empty);
            typeDelegate.registerItemType(1, R.layout.item_league_pai_ming_team);
            typeDelegate.registerItemType(2, R.layout.item_league_pai_ming_item);
            typeDelegate.registerItemType(3, R.layout.item_league_pai_ming_item);
            typeDelegate.registerItemType(4, R.layout.item_league_pai_ming_5_result);
        }

        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {
            int type = helper.getItemViewType();
            int itemColor;
            switch(type) {
                case 1:
                    ImageView logo = (ImageView)helper.getView(R.id.logo);
                    com.bumptech.glide.RequestBuilder logoLoad = (com.bumptech.glide.RequestBuilder)GlideLoader.load(item, "logo", com.bumptech.glide.Glide.with(FragmentFootballFenXi.this), R.mipmap.fb_team_default);
                    TransitionFactory transitionFactory = MyApp.lruCache;
                    DrawableTransitionOptions logoTransition = new DrawableTransitionOptions();
                    logoTransition.transition(transitionFactory);
                    helper.setText(R.id.teamName, ImageBinder.bind(logoLoad, logoTransition, logo, item, "name"));
                    helper.setText(R.id.teamRank, AppUiUtils.isNonEmptyString(item.getString("rank"))?"[" + item.getString("rank") + "]":"");
                    break;
                case 2:
                case 3:
                    helper.setText(R.id.tv02, HolderTextHelper.setTextAndGet(item, "text01", helper, R.id.tv01, "text02"));
                    helper.setText(R.id.tv04, HolderTextHelper.setTextAndGet(item, "text03", helper, R.id.tv03, "text04"));
                    helper.setText(R.id.tv06, HolderTextHelper.setTextAndGet(item, "text05", helper, R.id.tv05, "text06"));
                    helper.setText(R.id.tv08, HolderTextHelper.setTextAndGet(item, "text07", helper, R.id.tv07, "text08"));
                    helper.setText(R.id.tv09, item.getString("text09"));
                    itemColor = -6710887;
                    // Header and stats rows share one layout and differ only in the text color
                    // chosen here.
                    if(type == 3) {
                        itemColor = -16777216;
                    }

                    helper.setTextColor(R.id.tv01, itemColor);
                    helper.setTextColor(R.id.tv02, itemColor);
                    helper.setTextColor(R.id.tv03, itemColor);
                    helper.setTextColor(R.id.tv04, itemColor);
                    helper.setTextColor(R.id.tv05, itemColor);
                    helper.setTextColor(R.id.tv06, itemColor);
                    helper.setTextColor(R.id.tv07, itemColor);
                    helper.setTextColor(R.id.tv08, itemColor);
                    helper.setTextColor(R.id.tv09, itemColor);
                    break;
                case 4:
                    // Each result slot is visible only when its string is non-empty. Value 3
                    // selects win_icon, 1 selects over_icon, and any other non-empty value selects
                    // lose_icon.
                    if(AppUiUtils.isNonEmptyString(item.getString("result01"))) {
                        helper.setVisible(R.id.result01, true);
                        if(3 == item.getIntValue("result01")) {
                            helper.setImageResource(R.id.result01, R.mipmap.win_icon);
                        } else if(1 == item.getIntValue("result01")) {
                            helper.setImageResource(R.id.result01, R.mipmap.over_icon);
                        } else {
                            helper.setImageResource(R.id.result01, R.mipmap.lose_icon);
                        }
                    } else {
                        helper.setVisible(R.id.result01, false);
                    }

                    if(AppUiUtils.isNonEmptyString(item.getString("result02"))) {
                        helper.setVisible(R.id.result02, true);
                        if(3 == item.getIntValue("result02")) {
                            helper.setImageResource(R.id.result02, R.mipmap.win_icon);
                        } else if(1 == item.getIntValue("result02")) {
                            helper.setImageResource(R.id.result02, R.mipmap.over_icon);
                        } else {
                            helper.setImageResource(R.id.result02, R.mipmap.lose_icon);
                        }
                    } else {
                        helper.setVisible(R.id.result02, false);
                    }

                    if(AppUiUtils.isNonEmptyString(item.getString("result03"))) {
                        helper.setVisible(R.id.result03, true);
                        if(3 == item.getIntValue("result03")) {
                            helper.setImageResource(R.id.result03, R.mipmap.win_icon);
                        } else if(1 == item.getIntValue("result03")) {
                            helper.setImageResource(R.id.result03, R.mipmap.over_icon);
                        } else {
                            helper.setImageResource(R.id.result03, R.mipmap.lose_icon);
                        }
                    } else {
                        helper.setVisible(R.id.result03, false);
                    }

                    if(AppUiUtils.isNonEmptyString(item.getString("result04"))) {
                        helper.setVisible(R.id.result04, true);
                        if(3 == item.getIntValue("result04")) {
                            helper.setImageResource(R.id.result04, R.mipmap.win_icon);
                        } else if(1 == item.getIntValue("result04")) {
                            helper.setImageResource(R.id.result04, R.mipmap.over_icon);
                        } else {
                            helper.setImageResource(R.id.result04, R.mipmap.lose_icon);
                        }
                    } else {
                        helper.setVisible(R.id.result04, false);
                    }

                    if(AppUiUtils.isNonEmptyString(item.getString("result05"))) {
                        helper.setVisible(R.id.result05, true);
                        if(3 == item.getIntValue("result05")) {
                            helper.setImageResource(R.id.result05, R.mipmap.win_icon);
                        } else if(1 == item.getIntValue("result05")) {
                            helper.setImageResource(R.id.result05, R.mipmap.over_icon);
                        } else {
                            helper.setImageResource(R.id.result05, R.mipmap.lose_icon);
                        }
                    } else {
                        helper.setVisible(R.id.result05, false);
                    }
            }

        }
    }

    /**
     * LSDZAdapter with a layout that also shows corners: a total and a home-away pair, or dashes
     * when both corner fields are empty.
     */
    public class CornerMatchAdapter extends FragmentFootballFenXi.LSDZAdapter {
        public CornerMatchAdapter(BaseActivity activity, String mainTeamName) {
            super(activity, mainTeamName);
        }

        @Override
        public int getItemLayoutRes() {
            // The superclass constructor calls this method, so the override must return a constant
            // and must not depend on fields of this subclass.
            return R.layout.item_football_match_lsdz_with_corner;
        }

        @Override
        public void convert(BaseViewHolder holder, JSONObject item) {
            super.convert(holder, item);
            // The corners are shown when either field is non-empty, and a missing side counts as
            // 0. Example: homeCorner 5 and awayCorner 3 give "8" and "5-3".
            if(!TextUtils.isEmpty(item.getString("homeCorner")) || !TextUtils.isEmpty(item.getString("awayCorner"))) {
                int home = item.getIntValue("homeCorner");
                int sum = item.getIntValue("awayCorner") + home;
                holder.setText(R.id.cornerSum, AppConstants.toText(Integer.valueOf(sum)));
                holder.setText(R.id.corner, item.getIntValue("homeCorner") + "-" + item.getIntValue("awayCorner"));
            } else {
                holder.setText(R.id.cornerSum, "-");
                holder.setText(R.id.corner, "-");
            }

        }
    }

    /**
     * Renders past-match rows with league grouping, date, team names, scores and three outcome
     * icons, and opens the match screen on tap. It is static, so it holds its own activity
     * reference instead of reaching the fragment.
     */
    public static class LSDZAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        public BaseActivity activity;
        private View.OnClickListener matchClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LSDZAdapter.this.onMatchClick(v);
            }
        };
        public String mainTeamName;

        public void onMatchClick(View v) {
            JSONObject data = (JSONObject)v.getTag();
            // The tag set in convert is the row's JSON object, which must carry a matchId.
            // TypeUtils.castToLong handles a number or a string.
            FBMatchInfoActivity.startActivity(this.activity, TypeUtils.castToLong(data.get("matchId")).longValue(), false, (Integer)null);
        }

        public LSDZAdapter(BaseActivity activity, String mainTeamName) {
            super((List)null);
            // Every row is type 0, and its layout comes from getItemLayoutRes, so a subclass can
            // swap the layout without touching convert.
            this.setMultiTypeDelegate(new MultiTypeDelegate() {
                @Override
                public int getItemType(Object item) {
                    return 0;
                }
            });
            // This virtual call runs inside the constructor, before any subclass field
            // initializers.
            this.getMultiTypeDelegate().registerItemType(0, this.getItemLayoutRes());
            this.mainTeamName = mainTeamName;
            this.activity = activity;
        }

        public int getItemLayoutRes() {
            return R.layout.item_football_match_lsdz;
        }

        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {
            this.convertLeagueTitle(helper, item);
            this.convertMatchDate(helper, item);
            helper.setText(R.id.homeName, item.getString("homeName"));
            // The team is matched by name string and not by id, so the highlight depends on both
            // sides using identical spelling.
            if(AppUiUtils.isNonEmptyString(this.mainTeamName) && this.mainTeamName.equals(item.getString("homeName"))) {
                helper.setTextColor(R.id.homeName, -16777216);
            } else {
                helper.setTextColor(R.id.homeName, -10066330);
            }

            helper.setText(R.id.awayName, item.getString("awayName"));
            if(AppUiUtils.isNonEmptyString(this.mainTeamName) && this.mainTeamName.equals(item.getString("awayName"))) {
                helper.setTextColor(R.id.awayName, -16777216);
            } else {
                helper.setTextColor(R.id.awayName, -10066330);
            }

            this.convertScore(helper, item);
            this.convertOdds(helper, item);
            // The row's JSON object is stored as the tag, and the shared click listener reads it
            // back in onMatchClick.
            helper.getView(R.id.matchView).setTag(item);
            helper.getView(R.id.matchView).setOnClickListener(this.matchClick);
        }

        public void convertLeagueTitle(BaseViewHolder helper, JSONObject item) {
            JSONObject last = null;
            // The previous row is used to decide whether this row opens a new league group.
            int pos = helper.getAdapterPosition();
            if(pos > 0) {
                last = (JSONObject)this.getData().get(pos - 1);
            }

            helper.setText(R.id.leagueName, item.getString("leagueName"));
            helper.setGone(R.id.leagueLine, true);
            helper.setGone(R.id.leagueName, true);
            // setGone(id, true) shows a view and false removes it. Example: three rows of league 7
            // show the league name once, on the first row; the second and third hide it.
            if(last != null && last.getLongValue("leagueId") == item.getLongValue("leagueId")) {
                helper.setGone(R.id.leagueLine, false);
                helper.setGone(R.id.leagueName, false);
            }

        }

        public void convertMatchDate(BaseViewHolder helper, JSONObject item) {
            try {
                // A missing matchTimeInMillis reads as 0 and is formatted like any other time;
                // "--:--" appears only if formatting throws.
                long matchTime = item.getLongValue("matchTimeInMillis");
                helper.setText(R.id.date, AppUiUtils.formatDate(new Date(matchTime), this.activity.getString(R.string.date_format_1)));
            } catch (Exception e) {
                helper.setText(R.id.date, "--:--");
            }

        }

        public void convertScore(BaseViewHolder helper, JSONObject item) {
            try {
                String fullResult = item.getString("fullResult");
                // Example: "2:1" gives 2 and 1, and the higher side gets the winner color. A null
                // or malformed score falls to the catch and shows "-" on both sides.
                int homeScore = Integer.parseInt(fullResult.split(":", 2)[0]);
                int awayScore = Integer.parseInt(fullResult.split(":", 2)[1]);
                helper.setText(R.id.homeScore, AppConstants.toText(Integer.valueOf(homeScore)));
                helper.setText(R.id.awayScore, AppConstants.toText(Integer.valueOf(awayScore)));
                if(homeScore > awayScore) {
                    helper.setTextColor(R.id.homeScore, -11097525);
                    helper.setTextColor(R.id.awayScore, -10066330);
                } else if(homeScore < awayScore) {
                    helper.setTextColor(R.id.awayScore, -11097525);
                    helper.setTextColor(R.id.homeScore, -10066330);
                } else {
                    helper.setTextColor(R.id.homeScore, -13421773);
                    helper.setTextColor(R.id.awayScore, -10066330);
                }
            } catch (Exception e) {
                helper.setText(R.id.homeScore, "-");
                helper.setText(R.id.awayScore, "-");
                helper.setTextColor(R.id.homeScore, -6710887);
                helper.setTextColor(R.id.awayScore, -6710887);
            }

            // Half-time uses the same "home:away" split; a null value throws on split and shows
            // "-" for both halves.
            String half = item.getString("halfResult");

            try {
                int score1 = Integer.parseInt(half.split(":", 2)[0]);
                int score2 = Integer.parseInt(half.split(":", 2)[1]);
                helper.setText(R.id.homeHalfScore, AppConstants.toText(Integer.valueOf(score1)));
                helper.setText(R.id.awayHalfScore, AppConstants.toText(Integer.valueOf(score2)));
            } catch (Exception e) {
                helper.setText(R.id.homeHalfScore, "-");
                helper.setText(R.id.awayHalfScore, "-");
            }

        }

        public void convertOdds(BaseViewHolder helper, JSONObject item) {
            String firstAsiaResult = item.getString("firstAsiaResult");
            // Each icon is made visible first, because holders are reused; only "3", "1" and "0"
            // set an image, and any other value, including a missing one, hides the icon again.
            helper.setGone(R.id.yaPanIv, true);
            if("3".equals(firstAsiaResult)) {
                helper.setImageResource(R.id.yaPanIv, R.mipmap.win_icon);
            } else if("1".equals(firstAsiaResult)) {
                helper.setImageResource(R.id.yaPanIv, R.mipmap.over_icon);
            } else if("0".equals(firstAsiaResult)) {
                helper.setImageResource(R.id.yaPanIv, R.mipmap.lose_icon);
            } else {
                helper.setGone(R.id.yaPanIv, false);
            }

            helper.setText(R.id.yaPan, "-");
            JSONObject oddsAsia = item.getJSONObject("oddsAsia");
            if(oddsAsia != null) {
                String firstHandicap = oddsAsia.getString("firstHandicap");
                if(AppUiUtils.isNonEmptyString(firstHandicap)) {
                    try {
                        // The opening handicap is parsed as a double and formatted by
                        // MainActivity.getShowOddsString with mode 0; a parse failure keeps the
                        // "-" set above.
                        helper.setText(R.id.yaPan, MainActivity.getShowOddsString(this.activity, Double.parseDouble(firstHandicap), 0, true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            String firstAmidithionResult = item.getString("amidithion");
            helper.setGone(R.id.ouPeiIv, true);
            if("3".equals(firstAmidithionResult)) {
                helper.setImageResource(R.id.ouPeiIv, R.mipmap.win_icon);
            } else if("1".equals(firstAmidithionResult)) {
                helper.setImageResource(R.id.ouPeiIv, R.mipmap.over_icon);
            } else if("0".equals(firstAmidithionResult)) {
                helper.setImageResource(R.id.ouPeiIv, R.mipmap.lose_icon);
            } else {
                helper.setGone(R.id.ouPeiIv, false);
            }

            // The big/small icon uses its own da and xiao images for "3" and "0"; its handicap
            // below is formatted with mode 2.
            String firstBigSmallResult = item.getString("firstBigSamllResult");
            helper.setGone(R.id.daXiaoQiuIv, true);
            if("3".equals(firstBigSmallResult)) {
                helper.setImageResource(R.id.daXiaoQiuIv, R.mipmap.da_icon);
            } else if("1".equals(firstBigSmallResult)) {
                helper.setImageResource(R.id.daXiaoQiuIv, R.mipmap.over_icon);
            } else if("0".equals(firstBigSmallResult)) {
                helper.setImageResource(R.id.daXiaoQiuIv, R.mipmap.xiao_icon);
            } else {
                helper.setGone(R.id.daXiaoQiuIv, false);
            }

            helper.setText(R.id.daXiaoQiu, "-");
            JSONObject oddsBigSmall = item.getJSONObject("oddsBigsmall");
            if(oddsBigSmall != null) {
                String bigSmallHandicap = oddsBigSmall.getString("firstHandicap");
                if(AppUiUtils.isNonEmptyString(bigSmallHandicap)) {
                    try {
                        helper.setText(R.id.daXiaoQiu, MainActivity.getShowOddsString(this.activity, Double.parseDouble(bigSmallHandicap), 2, true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        public void setMainTeamName(String mainTeamName) {
            this.mainTeamName = mainTeamName;
        }
    }

    /**
     * Renders upcoming fixtures with league grouping by name, date, highlighted main team and a
     * days-until label, and opens the match screen on tap.
     */
    public static class WLSCAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
        public BaseActivity activity;
        public String mainTeamName;
        private View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject data = (JSONObject)v.getTag();
                WLSCAdapter.this.onItemClick(v, data);
            }
        };

        public void onItemClick(View v, JSONObject data) {
            // Opens the match with -1 as the last argument, while the past-match adapter passes
            // null.
            FBMatchInfoActivity.startActivity(this.activity, data.getLongValue("matchId"), false, Integer.valueOf(-1));
        }

        public WLSCAdapter(BaseActivity activity, String mainTeamName) {
            super(R.layout.item_football_match_wlsc);
            this.activity = activity;
            this.mainTeamName = mainTeamName;
        }

        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {
            JSONObject last = null;
            int pos = helper.getAdapterPosition();
            if(pos > 0) {
                last = (JSONObject)this.getData().get(pos - 1);
            }

            helper.setText(R.id.leagueName, item.getString("leagueName"));
            helper.setGone(R.id.leagueLine, true);
            helper.setGone(R.id.leagueName, true);
            // Grouping here compares league names instead of leagueId, so two leagues with the
            // same name share one header.
            if(last != null && last.getString("leagueName").equals(item.getString("leagueName"))) {
                helper.setGone(R.id.leagueLine, false);
                helper.setGone(R.id.leagueName, false);
            }

            try {
                long matchTime = item.getLongValue("matchTimeInMillis");
                helper.setText(R.id.date, AppUiUtils.formatDate(new Date(matchTime), this.activity.getString(R.string.date_format_1)));
            } catch (Exception e) {
                helper.setText(R.id.date, "--:--");
            }

            // The helper sets the name and its result must be non-null before the name is compared
            // with the main team; any other case gets the second color.
            if(HolderTextHelper.setTextAndGet(item, "homeName", helper, R.id.homeName, "homeName") != null && item.getString("homeName").equals(this.mainTeamName)) {
                helper.setTextColor(R.id.homeName, -13421773);
            } else {
                helper.setTextColor(R.id.homeName, -6710887);
            }

            if(HolderTextHelper.setTextAndGet(item, "awayName", helper, R.id.awayName, "awayName") != null && item.getString("awayName").equals(this.mainTeamName)) {
                helper.setTextColor(R.id.awayName, -13421773);
            } else {
                helper.setTextColor(R.id.awayName, -6710887);
            }

            this.convertDay(helper, item);
            helper.getView(R.id.itemMain).setTag(item);
            helper.getView(R.id.itemMain).setOnClickListener(this.itemClick);
        }

        public void convertDay(BaseViewHolder helper, JSONObject item) {
            // The server's intervalDays value is joined directly with the localized day suffix.
            helper.setText(R.id.days, item.getString("intervalDays") + this.activity.getResources().getString(R.string.day));
        }
    }
}

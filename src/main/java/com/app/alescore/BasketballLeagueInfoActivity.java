/*
 * Shows a basketball league's detail screen: a collapsing header with logos, name and country or
 * continent, a season picker, a sub-group switcher bar, a favourite toggle and four tabs over a
 * ViewPager. onCreate first fills the header from the intent extras and wires every click handler.
 * It registers a local receiver for favourite changes and then calls initNet, which posts the
 * league id. On a parsed response, initNet stores the league info, rebinds the header and picks a
 * season through notifyDataChanged, and only then builds the pager, the tabs and the starting
 * page. The sub-group fields are filled by showSubGroup and read by the previous, next and
 * page-popup handlers.
 */
package com.app.alescore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.app.alescore.app.MyApp;
import com.app.alescore.fragment.FragmentDataFootballPage;
import com.app.alescore.util.AppUiUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.supascore.app.R;

import java.util.List;

import okhttp3.Call;
import unnamed.CollectManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.TransitionFactory;
import unnamed.GlideLoader;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.bumptech.glide.RequestManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import unnamed.PageOptionDismissListener;
import unnamed.PageOptionSelectListener;
import com.zhy.http.okhttp.callback.Callback;

public class BasketballLeagueInfoActivity extends AutoFinishActivity {
    /**
     * League detail object taken from the response's "bkLeagueInfo"; null until a response with
     * data arrives, which keeps sharing and header rebinding disabled.
     */
    JSONObject info;
    /**
     * Season chosen through select(); the pager and tabs are built only when this is non-null once
     * info is loaded.
     */
    JSONObject selectSaiJi;
    ViewPager viewPager;
    public static final String ACTION_ON_SAI_JI_SELECTED = "ACTION_ON_SAI_JI_SELECTED_BK";
    public static final int CODE_JI_QIAN_SAI = 4;//季前赛
    public static final int CODE_CHANG_GUI_SAI = 5;//常规赛
    public static final int CODE_JI_HOU_SAI = 6;//季后赛
    public static final int CODE_FU_JIA_SAI = 8;//附加赛

    /**
     * Handles ACTION_COLLECT_CHANGED broadcasts of type 4, the same type initCollect uses. If the
     * "ids" list contains this league, the star icon is set from the "collected" extra. If the
     * list is missing or empty, the state is re-read through initCollect instead.
     */
    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_COLLECT_CHANGED".equals(action)) {
                int type = intent.getIntExtra("type", -1);
                if (type == 4) {
                    // The int extra is widened to long; a missing extra gives -1, so only an
                    // explicit 1 shows the filled icon.
                    long collected = intent.getIntExtra("collected", -1);
                    JSONArray ids = JSON.parseArray(intent.getStringExtra("ids"));
                    if (AppUiUtils.isListNotEmpty(ids)) {
                        // collectIv is assigned by initCollect, which onCreate calls before the
                        // receiver is registered.
                        if (collectIv != null) {
                            for (int i = 0; i < ids.size(); i++) {
                                long id = ids.getLong(i);
                                if (id == getLeagueId()) {
                                    if (collected == 1) {
                                        collectIv.setImageResource(R.mipmap.ic_collect_full);
                                        collectIv.clearColorFilter();
                                    } else {
                                        collectIv.setImageResource(R.mipmap.ic_collect);
                                        collectIv.setColorFilter(Color.WHITE);
                                    }
                                    // A failed bounce animation is ignored because the icon has
                                    // already been switched.
                                    try {
                                        AppUiUtils.bounceView(collectIv).start();
                                    } catch (Exception ignored) {

                                    }
                                    // Stops at the first matching id, so duplicates in the list
                                    // update the icon only once.
                                    break;
                                }
                            }
                        }
                    } else {
                        // Without an id list, the current state is read back from CollectManager
                        // and the click listener is rebound.
                        initCollect(getLeagueId());
                    }
                }
            }
        }
    };

    /**
     * Builds the shared request body with the method name "getBkLeagueDetailMessage", adds the
     * league id and posts it as JSON. parseNetworkResponse turns the body into a JSONObject, and
     * onResponse receives that object.
     */
    private void initNet() {
        JSONObject object = MainActivity.createCommonForNet(activity, "getBkLeagueDetailMessage");
        long leagueId = getLeagueId();
        object.getInnerMap().put("leagueId", leagueId);
        String json = object.toJSONString();
        PostStringRequest request = new PostStringRequest("https://api.sports-feed.example/league/data", null, null, null, json, null, 0);
        HttpClient client = new HttpClient(request);
        client.enqueue(new Callback() {
            @Override
            public void onResponse(Object response, int id) {
                // This is the value returned by parseNetworkResponse, so it is null when the
                // response had no body.
                JSONObject object = (JSONObject) response;
                if (object != null) {
                    JSONObject data = object.getJSONObject("data");
                    if (data != null) {
                        BasketballLeagueInfoActivity.this.info = data.getJSONObject("bkLeagueInfo");
                        try {
                            // Turns on the scroll-driven header fade only once real data exists;
                            // until then the compact title stays at alpha 0.
                            canAnimWithScroll = true;
                            notifyDataChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // If the season list was empty, select(null) left selectSaiJi null, so no
                    // adapter or tabs are created and the pager stays empty.
                    if (BasketballLeagueInfoActivity.this.selectSaiJi != null && BasketballLeagueInfoActivity.this.info != null) {
                        // The adapter and the tab delegate each get their own holder that wraps
                        // this activity.
                        viewPager.setAdapter(new BasketballLeagueInfoPagerAdapter(new BasketballLeaguePagerHolder(BasketballLeagueInfoActivity.this), getSupportFragmentManager()));

                        // initTabLayout removes old tab views first, so a repeated response
                        // rebuilds the four tabs without duplicating them.
                        initTabLayout();

                        tabLayout.setupViewPager(new BasketballLeagueInfoTabDelegate(new BasketballLeaguePagerHolder(BasketballLeagueInfoActivity.this), viewPager, tabLayout));

                        // Opens the page index passed to startActivity (0 when absent), jumping
                        // there without a smooth scroll.
                        viewPager.setCurrentItem(getIntent().getIntExtra("page", 0), false);
                    }
                }
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                ResponseBody body = response.body();
                if (body != null) {
                    // The body stream is read once here and parsed into a JSONObject.
                    return JSON.parseObject(body.string());
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged; the screen keeps the header taken from the intent and
                // shows no pages.
                e.printStackTrace();
            }
        });
    }

    /**
     * Rebinds the header from info inside a try block, so a failure there is logged and does not
     * stop the season selection that follows. Season selection always ends in select(), with a
     * season or with null.
     */
    private void notifyDataChanged() {
        if (info == null) return;
        try {
        ImageView logo = (ImageView) findViewById(R.id.leagueLogo);
        ImageView logo2 = (ImageView) findViewById(R.id.leagueLogo2);
        RequestManager manager = com.bumptech.glide.Glide.with(this);
        // The large header logo and the compact collapsed-title logo are loaded separately from
        // info's "icon", each circle-cropped with the default basketball placeholder and the
        // app-wide transition.
        com.bumptech.glide.RequestBuilder builder = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) GlideLoader.load(info, "icon", manager,
                R.mipmap.bk_league_default)).circleCrop();
        TransitionFactory factory = MyApp.transitionFactory;
        com.bumptech.glide.TransitionOptions options = new DrawableTransitionOptions();
        options.transition(factory);
        builder.transition(options);
        builder.into(logo);
        RequestManager manager2 = com.bumptech.glide.Glide.with(this);
        com.bumptech.glide.RequestBuilder builder2 = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) GlideLoader.load(info, "icon", manager2,
                R.mipmap.bk_league_default)).circleCrop();
        com.bumptech.glide.TransitionOptions options2 = new DrawableTransitionOptions();
        options2.transition(factory);
        builder2.transition(options2);
        builder2.into(logo2);

        String leagueName = info.getString("name");
        TextView leagueNameTv = (TextView) findViewById(R.id.leagueNameTv);
        if (leagueNameTv != null) {
            leagueNameTv.setText(leagueName);
        }
        String leagueName2 = info.getString("name");
        TextView leagueName2Tv = (TextView) findViewById(R.id.leagueName2);
        if (leagueName2Tv != null) {
            leagueName2Tv.setText(leagueName2);
        }
        int leagueType = info.getInteger("leagueType");

        ImageView countryLogo = (ImageView) findViewById(R.id.countryLogo);
        String countryLogoString = info.getString("countryLogo");
        // With a country logo URL, the flag and country name are shown. Otherwise the area logo
        // comes from continentId through FragmentDataFootballPage.applyAreaLogo and the continent
        // name is shown.
        if (AppUiUtils.isNonEmptyString(countryLogoString)) {
            com.bumptech.glide.RequestBuilder<Drawable> countryBuilder = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this).load(countryLogoString)
                    .placeholder(R.mipmap.bk_league_default);
            com.bumptech.glide.TransitionOptions countryOptions = new DrawableTransitionOptions();
            countryOptions.transition(factory);
            countryBuilder.transition(countryOptions);
            countryBuilder.into(countryLogo);
            String countryName = info.getString("countryName");
            TextView countryNameTv = (TextView) findViewById(R.id.countryName);
            if (countryNameTv != null) {
                countryNameTv.setText(countryName);
            }
        } else {
            int id = info.getInteger("continentId");
            FragmentDataFootballPage.applyAreaLogo(activity, countryLogo, id, countryLogoString);
            String continent = info.getString("continent");
            TextView countryNameTv = (TextView) findViewById(R.id.countryName);
            if (countryNameTv != null) {
                countryNameTv.setText(continent);
            }
        }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Picks the season whose name equals currMatchSeason, falling back to index 0. For
        // example, with names ["2022-23", "2023-24"] and current "2023-24", ind becomes 1. With no
        // match, the first season is used.
        JSONArray listSai = info.getJSONArray("seasonList");
        JSONObject saiJi = null;
        if (AppUiUtils.isListNotEmpty(listSai)) {
            // The array field is the list the season popup shows, so it must stay in step with the
            // saiJi visibility.
            array = listSai.toJavaList(JSONObject.class);
            AppUiUtils.setVisible(this, R.id.saiJi, true);
            int ind = 0;
            for (int i = 0; i < array.size(); i++) {
                JSONObject d = array.get(i);
                String name = d.getString("name");
                if (name != null) {
                    String currentName = info.getString("currMatchSeason");
                    if (name.equals(currentName)) {
                        ind = i;
                        break;
                    }
                }
            }
            saiJi = array.get(ind);
        } else {
            // With no seasons, the picker is hidden and its click handler does nothing, because
            // array is null.
            array = null;
            AppUiUtils.setVisible(this, R.id.saiJi, false);
        }
        select(saiJi);

    }

    /**
     * Stores the chosen season and shows its "name" in saiJiTv; null clears the selection but
     * leaves the old text in place.
     */
    final void select(JSONObject object) {
        selectSaiJi = object;
        if (object != null) {
            String seasonId = object.getString("name");
            TextView saiJiTv = (TextView) findViewById(R.id.saiJiTv);
            if (saiJiTv != null) {
                saiJiTv.setText(seasonId);
            }
        }
    }

    /**
     * Writes the extras "id", "name", "logo" and "page" that the getters and initNet read back.
     */
    public static void startActivity(Context activity, long leagueId, String leagueLogo, String leagueName, int page) {
        Intent intent = new Intent(activity, BasketballLeagueInfoActivity.class);
        intent.putExtra("id", leagueId);
        intent.putExtra("name", leagueName);
        intent.putExtra("logo", leagueLogo);
        intent.putExtra("page", page);
        activity.startActivity(intent);
    }

    public long getLeagueId() {
        // Returns 0 when the "id" extra is missing, and that value is then posted and compared as
        // the league id.
        return getIntent().getLongExtra("id", 0);
    }

    public String getLeagueLogo() {
        return getIntent().getStringExtra("logo");
    }

    public String getLeagueName() {
        return getIntent().getStringExtra("name");
    }

    /**
     * Currently shown sub-group and the list it belongs to; both come from showSubGroup and drive
     * the previous, next and page controls.
     */
    private JSONObject subGroup;
    private JSONArray listSub;

    /**
     * Identity key used to find a group's position in listSub: the "id" when non-empty, otherwise
     * the "name".
     */
    private String getSubGroupId(final JSONObject object) {
        String subGroup1 = object.getString("id");
        if (AppUiUtils.isNonEmptyString(subGroup1)) {
            return subGroup1;
        } else {
            return object.getString("name");
        }
    }

    /**
     * Shows the group's name in the bar and passes it to the listener with the tag that was given
     * to the last showSubGroup call.
     */
    public final void selectGroup(JSONObject object) {
        this.subGroup = object;
        pageTv.setText(object.getString("name"));
        if (listener != null) {
            listener.onGroupSelected(subGroup, tag);
        }
    }

    public ImageView downIv;
    private View subGroupView;

    /**
     * Slides the sub-group bar down by 60dp over 300ms; if the animation throws, the offset is set
     * at once. Relies on subGroupView having been found in onCreate.
     */
    public void hideSubGroup() {
        float y = AppUiUtils.dpToPx(activity, 60.0F);
        try {
            AppUiUtils.animateTranslationY(subGroupView, y, 300L, null);
        } catch (Exception ignored) {
            subGroupView.setTranslationY(y);
        }
    }

    /** Holds the activity for the pager adapter and tab closures. */
    public static final class BasketballLeaguePagerHolder {
        public final BasketballLeagueInfoActivity activity;

        public BasketballLeaguePagerHolder(BasketballLeagueInfoActivity activity) {
            this.activity = activity;
        }
    }

    /** Owner of the season popup's row clicks (MixedClickRouter kind 1). */
    public final class SeasonAdapter {
        public BasketballLeagueInfoActivity getOuter() {
            return BasketballLeagueInfoActivity.this;
        }
    }

    /**
     * Receives a chosen group along with the caller's own tag, so one listener can tell several
     * sources apart.
     */
    public interface GroupSelectListener {
        void onGroupSelected(JSONObject subGroup, String tag);
    }

    private String popupTitle;

    /**
     * Stores the list, current group, popup title and tag, then slides the bar up to offset 0.
     * subGroup must be non-null, since its name is read at once.
     */
    public void showSubGroup(JSONArray listSub, JSONObject subGroup, String title, String tag) {
        this.listSub = listSub;
        this.subGroup = subGroup;
        this.popupTitle = title;
        this.tag = tag;
        pageTv.setText(subGroup.getString("name"));
        try {
            AppUiUtils.animateTranslationY(subGroupView, 0.0F, 300L, null);
        } catch (Exception ignored) {
            subGroupView.setTranslationY(0.0F);
        }
    }

    /**
     * Single listener slot; setListener replaces any earlier one.
     */
    private GroupSelectListener listener;

    public void setListener(GroupSelectListener listener) {
        this.listener = listener;
    }

    private String tag;
    private TextView pageTv;
    public View pageDownIv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fb_league_info);
        subGroupView = findViewById(R.id.subGroupView);
        pageTv = findViewById(R.id.page);
        pageTv.setText("");
        pageDownIv = findViewById(R.id.pageDownIv);

        // Steps back one group with wrap-around; this needs a current group and at least two
        // entries. For example, with 3 groups and the current one at index 0, ind becomes -1 and
        // wraps to 2. If the current group is not found, index 0 is chosen.
        ImageView last = (ImageView) findViewById(R.id.last);
        last.setColorFilter(Color.BLACK);
        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subGroup != null && listSub != null && listSub.size() >= 2) {
                    String groupId = getSubGroupId(subGroup);
                    int ind = -1;
                    for (int i = 0; i < listSub.size(); i++) {
                        JSONObject tmp = listSub.getJSONObject(i);
                        String id = getSubGroupId(tmp);
                        if (groupId.equals(id)) {
                            ind = i;
                            break;
                        }
                    }
                    if (ind >= 0) {
                        ind--;
                        if (ind < 0) {
                            ind = listSub.size() - 1;
                        }
                        JSONObject go = listSub.getJSONObject(ind);
                        selectGroup(go);
                    } else {
                        JSONObject go = listSub.getJSONObject(0);
                        selectGroup(go);
                    }
                }
            }
        });
        // Steps forward with wrap-around: with 3 groups and the current one at index 2, ind
        // becomes 3 and wraps to 0. A group that is not found also leads to index 0.
        View next = findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subGroup != null && listSub != null && listSub.size() >= 2) {
                    String groupId = getSubGroupId(subGroup);
                    int ind = -1;
                    for (int i = 0; i < listSub.size(); i++) {
                        JSONObject tmp = listSub.getJSONObject(i);
                        String id = getSubGroupId(tmp);
                        if (groupId.equals(id)) {
                            ind = i;
                            break;
                        }
                    }
                    if (ind >= 0) {
                        ind++;
                        if (ind >= listSub.size()) {
                            ind = 0;
                        }
                        JSONObject go = listSub.getJSONObject(ind);
                        selectGroup(go);
                    } else {
                        JSONObject go = listSub.getJSONObject(0);
                        selectGroup(go);
                    }
                }
            }
        });
        // Opens the full group list in a bottom popup, with the current group passed as the
        // selection. Picks go to PageOptionSelectListener and the dismiss handler receives the
        // arrow. The arrow's rotation is then animated toward 0.
        View pageView = findViewById(R.id.pageView);
        pageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUiUtils.isListNotEmpty(listSub)) {
                    List<JSONObject> array = listSub.toJavaList(JSONObject.class);
                    activity.showBottomOptionsPopup(popupTitle, array, subGroup,
                            new PageOptionSelectListener(BasketballLeagueInfoActivity.this), new PageOptionDismissListener(pageDownIv));
                    try {
                        AppUiUtils.animateRotation(pageDownIv, 0.0F, 200L, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        downIv = (ImageView) findViewById(R.id.downIv);

        ImageView backIv = (ImageView) findViewById(R.id.backIv);
        backIv.setColorFilter(Color.WHITE);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The header shows the logo and name from the intent until the network data replaces them
        // in notifyDataChanged.
        final ConstraintLayout logoFull = (ConstraintLayout) findViewById(R.id.logoFull);
        ImageView logo = (ImageView) findViewById(R.id.leagueLogo);
        ImageView logo2 = (ImageView) findViewById(R.id.leagueLogo2);
        com.bumptech.glide.RequestBuilder builder = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                .load(getLeagueLogo()).placeholder(R.mipmap.bk_league_default)).circleCrop();
        TransitionFactory factory = MyApp.transitionFactory;
        com.bumptech.glide.TransitionOptions options = new DrawableTransitionOptions();
        options.transition(factory);
        builder.transition(options);
        builder.into(logo);
        com.bumptech.glide.RequestBuilder builder2 = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                .load(getLeagueLogo()).placeholder(R.mipmap.bk_league_default)).circleCrop();
        com.bumptech.glide.TransitionOptions options2 = new DrawableTransitionOptions();
        options2.transition(factory);
        builder2.transition(options2);
        builder2.into(logo2);
        final ImageView countryLogo = (ImageView) findViewById(R.id.countryLogo);
        final TextView leagueNameTv = (TextView) findViewById(R.id.leagueNameTv);
        final TextView leagueName2 = (TextView) findViewById(R.id.leagueName2);
        String name = getLeagueName();
        leagueNameTv.setText(name);
        leagueName2.setText(name);
        final TextView countryName = (TextView) findViewById(R.id.countryName);
        final View leagueNameView2 = findViewById(R.id.leagueNameView2);
        // The compact title starts hidden and is faded in only by the offset listener.
        leagueNameView2.setAlpha(0f);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        appBarLayout.setBackgroundColor(getResources().getColor(R.color.color_basketball_header));
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (canAnimWithScroll) {
                    // fade the large header out as the bar collapses and the compact title in
                    float percentage = Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange());
                    countryLogo.setAlpha(1 - percentage);
                    logoFull.setAlpha(1 - percentage);
                    countryName.setAlpha(1 - percentage);
                    leagueNameTv.setAlpha(1 - percentage);
                    leagueNameView2.setAlpha(percentage);
                }
            }
        });

        // Sets the star icon's first state before the receiver is registered.
        initCollect(getLeagueId());

        ImageView shareTv = (ImageView) findViewById(R.id.shareIv);
        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null) {
                    // Sharing uses share type 5 with the loaded info, so taps before the response
                    // arrives do nothing.
                    MyApp.Companion.share(activity, 5, getLeagueId(), info);
                }
            }
        });

        tabLayout = (DslTabLayout) findViewById(R.id.xTabLayout);
        viewPager = findViewById(R.id.viewPager);
        // A limit of 4 on each side keeps every page of the four tabs alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(4);

        View saiJi = findViewById(R.id.saiJi);
        saiJi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the season list with the current season marked; row clicks go through
                // MixedClickRouter over a SeasonAdapter of this activity. The arrow's rotation is
                // animated toward 0 on opening, and PageOptionDismissListener receives it for
                // dismissal.
                if (AppUiUtils.isCollectionNotEmpty(array)) {
                    String title = getString(R.string.selection);
                    showBottomOptionsPopup(
                            title,
                            array,
                            selectSaiJi, new MixedClickRouter(new SeasonAdapter()), new PageOptionDismissListener(downIv));
                    try {
                        AppUiUtils.animateRotation(downIv, 0.0F, 200L, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // Registered in onCreate and removed by the lifecycle observer below, so the receiver
        // lives exactly as long as the activity.
        IntentFilter f = new IntentFilter("ACTION_COLLECT_CHANGED");
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, f);

        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                // ON_DESTROY is the event whose target state is DESTROYED, so unregistering
                // happens once, at teardown.
                if (event.getTargetState() == Lifecycle.State.DESTROYED) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
                }
            }
        });
        // The request starts only after every view and handler it touches has been set up.
        initNet();
        sendAutoFinishEvent();
    }

    @Override
    public void onInitImmersionBar() {
        // Light status-bar icons over a transparent bar, with content drawn beneath it.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .fitsSystemWindows(false)
                .init();
    }

    /**
     * Set to true only in initNet's response; until then scrolling leaves the header alphas
     * unchanged.
     */
    private boolean canAnimWithScroll = false;
    private List<JSONObject> array;
    private ImageView collectIv;

    /**
     * Shows the star icon from CollectManager's type-4 state for this id and binds a tap that
     * toggles that state. The tap handler does not change the icon itself; the icon is updated
     * only here and in localReceiver.
     */
    private void initCollect(long leagueId) {
        collectIv = (ImageView) findViewById(R.id.collectIv);
        if (CollectManager.INSTANCE.isCollected(4, leagueId)) {
            collectIv.setImageResource(R.mipmap.ic_collect_full);
            collectIv.clearColorFilter();
        } else {
            collectIv.setImageResource(R.mipmap.ic_collect);
            collectIv.setColorFilter(Color.WHITE);
        }
        collectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray array = new JSONArray();
                // CollectManager takes an array of ids, so the single league id is wrapped.
                array.add(leagueId);
                CollectManager instance = CollectManager.INSTANCE;
                if (instance.isCollected(4, leagueId)) {
                    instance.cancelCollect(activity, 4, array);
                } else {
                    instance.collect(activity, 4, array, true);
                }
            }
        });
    }

    private DslTabLayout tabLayout;

    /**
     * Rebuilds the four tab views in position order 0 to 3: standing, fixture, team stats and
     * player stats. Each uses item_tab_layout with its label set on R.id.textView.
     */
    private void initTabLayout() {
        tabLayout.removeAllViews();

        // 积分
        View jiFen = LayoutInflater.from(activity).inflate(R.layout.item_tab_layout, tabLayout, false);
        AppUiUtils.setText(jiFen, R.id.textView, getString(R.string.standing));
        tabLayout.addView(jiFen);

        // Fixture（赛程）
        View fixture = LayoutInflater.from(activity).inflate(R.layout.item_tab_layout, tabLayout, false);
        AppUiUtils.setText(fixture, R.id.textView, getString(R.string.fixture));
        tabLayout.addView(fixture);

        // 球队统计
        View dui = LayoutInflater.from(activity).inflate(R.layout.item_tab_layout, tabLayout, false);
        AppUiUtils.setText(dui, R.id.textView, getString(R.string.team_stat));
        tabLayout.addView(dui);

        // 球员统计
        View qiu = LayoutInflater.from(activity).inflate(R.layout.item_tab_layout, tabLayout, false);
        AppUiUtils.setText(qiu, R.id.textView, getString(R.string.player_stat));
        tabLayout.addView(qiu);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses any loading indicator when the screen leaves the foreground.
        closeLoading();
    }
}

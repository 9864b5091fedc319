/*
 * Shows a bottom-sheet overlay listing the paged change history of one odds type for one match and
 * provider. Five intent extras are read lazily on first use. itemType picks the API method, the
 * column labels and the title suffix. sportType chooses between two method names and between two
 * RightAdapter classes. initNet posts a paged request: page 1 replaces the list, and later pages
 * append rows or end load-more. The static call* bridges let outside listener classes reach the
 * private refresh, load and close handlers. Closing slides the panel down and fades the dim
 * background before the real back action runs.
 */
package com.app.alescore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.MyLoadMoreView;
import com.app.alescore.widget.SafeTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.supascore.app.R;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.MessageBuilder;
import unnamed.OddsAutoRefreshTask;
import unnamed.OddsCloseClickListener;
import unnamed.OddsLoadMoreListener;
import unnamed.OddsRefreshListener;
import unnamed.ResourceIds;
import com.zhy.http.okhttp.callback.Callback;
import unnamed.ResponseParser;
import unnamed.StringConcat;

public final class InnerOddsInfoActivity extends BaseActivity  {
    /**
     * Odds-type codes carried in the itemType extra. When the extra is absent it defaults to 1, so
     * TYPE_HDP is used.
     */
    public static final int TYPE_CORNER = 4;
    public static final int TYPE_O_U = 2;
    public static final int TYPE_1X2 = 3;
    public static final int TYPE_HDP = 1;
    /**
     * Holds the Launcher used by startActivity. The constructor's marker argument is ignored.
     */
    public static final InnerOddsInfoActivity.Launcher Companion = new InnerOddsInfoActivity.Launcher((DefaultConstructorMarker)null);
    /**
     * Declared as ZhiShuInfoActivity.RightAdapter, but onCreate may store a
     * BKZhiShuInfoActivity.RightAdapter here, which the assignment only allows if it is a subtype.
     */
    private ZhiShuInfoActivity.RightAdapter adapter;
    /**
     * The last page that loaded rows. It only advances on success, so a failed or empty load-more
     * asks for the same next page again.
     */
    private int currentPage = 1;
    /**
     * These are filled in the constructor, but getIntent is not usable then. Each value is
     * therefore looked up on the first getter call, which first happens in onCreate.
     */
    private final Lazy itemTypeLazy;
    private final Lazy selectedProviderIdLazy;
    private final Lazy matchIdLazy;
    private final Lazy providerNameLazy;
    private final Lazy sportTypeLazy;

    /**
     * Each getter unboxes the lazily computed extra. The first call runs the matching initializer,
     * and later calls reuse the stored value.
     */
    private final int getItemType() {
        return ((Number)this.itemTypeLazy.getValue()).intValue();
    }

    private final long getSelectedProviderId() {
        return ((Number)this.selectedProviderIdLazy.getValue()).longValue();
    }

    private final long getMatchId() {
        return ((Number)this.matchIdLazy.getValue()).longValue();
    }

    private final String getProviderName() {
        return (String)this.providerNameLazy.getValue();
    }

    private final int getSportType() {
        return ((Number)this.sportTypeLazy.getValue()).intValue();
    }

    /**
     * The 1X2 names are the default when no type matches. Example: itemType 2 with sportType 0
     * picks getOneBigSmallDetailOdds. Any sportType other than 0 takes the second name in each
     * pair. Both choices for TYPE_CORNER name the same method.
     */
    private final void initNet(int pageNo) {
        String method = getSportType() == 0 ? "getOneEuropeOddsDetail" : "getBkMatchEuropeOddsChangeDetail";
        if(TYPE_HDP == getItemType()){
            method = getSportType() == 0 ? "getOneAsiaDetailOdds" : "getBkLetMatchOddsChangeDetail";
        }else if(TYPE_O_U == getItemType()){
            method = getSportType() == 0 ? "getOneBigSmallDetailOdds" : "getBkMatchBigsmallOddsChangeDetail";
        }else if(TYPE_CORNER == getItemType()){
            method = getSportType() == 0 ? "getCornerOddsDetailChange" : "getCornerOddsDetailChange";
        }
        // Common parameters are extended with the match, provider and paging fields. Every page
        // holds 30 rows, and pageNo starts at 1.
        JSONObject params = MainActivity.Companion.createCommonParams(this.activity, method);
        params.put("matchId", getMatchId());
        params.put("oddsProviderId",getSelectedProviderId());
        params.put("pageNo", pageNo);
        params.put("pageSize", 30);
        String requestBody = params.toJSONString();
        PostStringRequest request = new PostStringRequest("https://api.sportsdata.example/league/data",null,null,null,requestBody,null,0);
        new HttpClient(request).enqueue(new Callback() {

            @Override
            public Object parseNetworkResponse(Response response, int id) throws IOException{
                // This converts the raw body, and its result is what onResponse later receives as
                // object and casts to JSONObject.
                return ResponseParser.parse(response.body());
            }    
            
            @Override
            public void onResponse(Object object, int id) {
                JSONObject result = (JSONObject) object;
                BaseQuickAdapter adapter = InnerOddsInfoActivity.this.adapter;
                // The empty view was disabled in onCreate so it would not show before any data
                // arrived. Any response or error now enables it.
                adapter.isUseEmpty(true);
                if(result != null){
                    JSONObject data = result.getJSONObject("data");
                    JSONArray array;
                    // list is null when the result lacks "data" or "list". On page 1 that null
                    // replaces the rows, so the empty view shows.
                    List list = data != null && (array = data.getJSONArray("list")) != null ? array.toJavaList(JSONObject.class) : null;
                    if(pageNo == 1){
                        adapter.setNewData(list);
                        InnerOddsInfoActivity.this.currentPage = pageNo;
                    }else {
                        // Example: currentPage is 2 and a load-more asks for page 3. If rows come
                        // back, they are appended and currentPage becomes 3. If page 3 is empty,
                        // loadMoreEnd stops further loads and currentPage stays 2.
                        if(AppUiUtils.isCollectionNotEmpty(list)){
                            adapter.addData(list);
                            InnerOddsInfoActivity.this.currentPage = pageNo;
                            adapter.loadMoreComplete();
                        }else{
                            adapter.loadMoreEnd();
                        }
                    }
                }else if(pageNo > 1) {
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                BaseQuickAdapter adapter = InnerOddsInfoActivity.this.adapter;
                adapter.isUseEmpty(true);
                // Only later pages report failure to the load-more footer. A failed first page
                // simply leaves the empty view enabled.
                if(pageNo > 1){
                    adapter.loadMoreFail();
                }
            }
            
            
            /**
             * 完成请求
             */
            @Override
            public void onAfter(int id) {
                // Clears the pull-to-refresh spinner for every request, including load-more pages,
                // so it cannot stay stuck after a refresh.
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)InnerOddsInfoActivity.this.findViewById(ResourceIds.refreshLayout);
                AppUiUtils.stopRefresh(refreshLayout);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Color 0 is fully transparent, letting the screen underneath show through.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.setContentView(R.layout.act_inner_zhi_shu_info);
        // i is reused below to hold whichever view id is being looked up next.
        int i = ResourceIds.refreshLayout;
        ((SwipeRefreshLayout)this.findViewById(i)).setColorSchemeColors(this.getResources().getColor(R.color.colorAccent));
        ((SwipeRefreshLayout)this.findViewById(i)).setOnRefreshListener(new OddsRefreshListener(this));
        i = ResourceIds.closeIv;
        ((ImageView)this.findViewById(i)).setOnClickListener(new OddsCloseClickListener(this));
        i = ResourceIds.mainBackground;
        ((ConstraintLayout)this.findViewById(i)).setOnClickListener(new BackgroundClickListener(this));
        // The title starts as the provider name plus a separator, and each type branch appends its
        // own label.
        String title = StringConcat.concat(this.getProviderName(), " - ");
        int itemType = getItemType();
        
        // Each type sets its own texts for the three column headers. The null checks skip any
        // label view the layout lacks instead of crashing.
        if(itemType == TYPE_HDP){
            title = MessageBuilder.startWith(title).append(this.getResources().getString(R.string.mid_hdp)).toString();
            String label01 = this.getResources().getString(R.string.home_team);
            TextView label01View = (TextView) this.findViewById(R.id.label01);
            if (label01View != null) {
                label01View.setText(label01);
            }
            String label02 = this.getResources().getString(R.string.asian_handicap_odds);
            TextView label02View = (TextView) this.findViewById(R.id.label02);
            if (label02View != null) {
                label02View.setText(label02);
            }
            String label03 = this.getResources().getString(R.string.away_team);
            TextView label03View = (TextView) this.findViewById(R.id.label03);
            if (label03View != null) {
                label03View.setText(label03);
            }
            AppUiUtils.setActivityViewVisible(this,R.id.label02,true);
        }else if(itemType == TYPE_O_U){
            title = MessageBuilder.startWith(title).append(this.getResources().getString(R.string.mid_ou)).toString();
            String label01 = this.getResources().getString(R.string.o_odds);
            TextView label01View = (TextView) this.findViewById(R.id.label01);
            if (label01View != null) {
                label01View.setText(label01);
            }
            String label03 = this.getResources().getString(R.string.u_odds);
            TextView label03View = (TextView) this.findViewById(R.id.label03);
            if (label03View != null) {
                label03View.setText(label03);
            }
            String label02 = this.getResources().getString(R.string.total_goals);
            TextView label02View = (TextView) this.findViewById(R.id.label02);
            if (label02View != null) {
                label02View.setText(label02);
            }
            AppUiUtils.setActivityViewVisible(this,R.id.label02,true);
        }else if(itemType == TYPE_1X2){
            title = MessageBuilder.startWith(title).append(this.getResources().getString(R.string.mid_1x2)).toString();
            String label01 = this.getResources().getString(R.string.home_team);
            TextView label01View = (TextView) this.findViewById(R.id.label01);
            if (label01View != null) {
                label01View.setText(label01);
            }
            String label02 = this.getResources().getString(R.string.draw_odds);
            TextView label02View = (TextView) this.findViewById(R.id.label02);
            if (label02View != null) {
                label02View.setText(label02);
            }
            String label03 = this.getResources().getString(R.string.away_team);
            TextView label03View = (TextView) this.findViewById(R.id.label03);
            if (label03View != null) {
                label03View.setText(label03);
            }
            // For 1X2, the middle draw column is hidden when sportType is 1 and shown otherwise.
            // Every other type always shows it.
            AppUiUtils.setActivityViewVisible(this,R.id.label02, getSportType() == 1 ? false : true);
        }else if(itemType == TYPE_CORNER){
            title = MessageBuilder.startWith(title).append(this.getResources().getString(R.string.corner)).toString();
            String label01 = this.getResources().getString(R.string.o_odds);
            TextView label01View = (TextView) this.findViewById(R.id.label01);
            if (label01View != null) {
                label01View.setText(label01);
            }
            String label02 = this.getResources().getString(R.string.total_goals);
            TextView label02View = (TextView) this.findViewById(R.id.label02);
            if (label02View != null) {
                label02View.setText(label02);
            }
            String label03 = this.getResources().getString(R.string.u_odds);
            TextView label03View = (TextView) this.findViewById(R.id.label03);
            if (label03View != null) {
                label03View.setText(label03);
            }
            // Only the corner type also sets label05.
            String label05 = this.getResources().getString(R.string.corner);
            TextView label05View = (TextView) this.findViewById(R.id.label05);
            if (label05View != null) {
                label05View.setText(label05);
            }
            AppUiUtils.setActivityViewVisible(this,R.id.label02,true);
        }
        ((SafeTextView)this.findViewById(ResourceIds.name)).setText(title);
        
        // Sport type 0 uses ZhiShuInfoActivity's adapter and any other value uses
        // BKZhiShuInfoActivity's. Both get the item type as a string.
        ZhiShuInfoActivity.RightAdapter rightAdapter;
        if (this.getSportType() == 0) {
            rightAdapter = new ZhiShuInfoActivity.RightAdapter(String.valueOf(getItemType()));
        }else{
            rightAdapter = new BKZhiShuInfoActivity.RightAdapter(String.valueOf(getItemType()));
        }
        this.adapter = rightAdapter;
        i = ResourceIds.recyclerView;
        rightAdapter.bindToRecyclerView((RecyclerView)this.findViewById(i));
        // The empty layout is attached but disabled until the first response or error enables it.
        this.adapter.setEmptyView(R.layout.layout_empty);
        this.adapter.isUseEmpty(false);
        this.adapter.setLoadMoreView(new MyLoadMoreView());
        // Scrolling to the end triggers a load-more, which requests currentPage + 1.
        this.adapter.setOnLoadMoreListener(new OddsLoadMoreListener(this), (RecyclerView)this.findViewById(i));
        ((ConstraintLayout)this.findViewById(ResourceIds.mainBackground)).setBackgroundColor(0);
        Animation anim = AnimationUtils.loadAnimation(this.activity, R.anim.in_from_bottom);
        // fillAfter keeps the panel where the slide-in ends instead of snapping back.
        anim.setFillAfter(true);
        LinearLayout mainView = (LinearLayout)this.findViewById(ResourceIds.mainView);
        if (mainView != null) {
            mainView.startAnimation(anim);
        }

        AppUiUtils.animateIntValue((ConstraintLayout)this.findViewById(ResourceIds.mainBackground),0x00000000,0x88000000,300L,null);

        // Starts the first load with the refresh spinner showing. Its page-1 result replaces the
        // list.
        AppUiUtils.autoRefresh((SwipeRefreshLayout)this.findViewById(ResourceIds.refreshLayout), new OddsAutoRefreshTask(this));
    }

    /**
     * The boxed arguments make putExtra pick its Serializable overload, so a null argument stores
     * a null extra. The lazy getters then fall back to their defaults.
     */
    public static final void startActivity(Activity activity, Long matchId, Integer sportType, Integer itemType, Long selectedProviderId, String providerName)   {
        Companion.launch(activity, matchId, sportType, itemType, selectedProviderId, providerName);
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // The 500 ms debounce stops repeated taps from starting several exit animations.
        if (AppUiUtils.isRapidClickWithin(500L)) return;

        try {
            Animation anim = AnimationUtils.loadAnimation(this.activity, R.anim.out_to_bottom);
            anim.setFillAfter(true);
            // The real back action waits for the slide-out to end, so the activity closes only
            // after the panel has left the screen.
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    InnerOddsInfoActivity.super.onBackPressed();
                }
            });
            LinearLayout mainView = (LinearLayout)this.findViewById(ResourceIds.mainView);
            if (mainView != null) {
                mainView.startAnimation(anim);
            }
            // The background fades out on the same 300 ms timing used when opening.
            AppUiUtils.animateIntValue((ConstraintLayout)this.findViewById(ResourceIds.mainBackground),0x88000000,0x00000000,300L,null);
        } catch (Exception e) {
            // If anything in the animated exit throws, the activity closes at once without
            // animation.
            e.printStackTrace();
            super.onBackPressed();
        }

    }

    /**
     * Pull-to-refresh always restarts from page 1, so the response replaces the list rather than
     * appending to it.
     */
    private static final void refreshFirstPage(InnerOddsInfoActivity this$0)  {
        this$0.initNet(1);
    }

    private static final void onCloseIconClick(InnerOddsInfoActivity this$0, View v) {
        this$0.onBackPressed();
    }

    private static final void onBackgroundClick(InnerOddsInfoActivity this$0, View v) {
        this$0.onBackPressed();
    }

    /**
     * Next page is one past the last page that loaded rows successfully.
     */
    private static final void loadNextPage(InnerOddsInfoActivity this$0) {
        this$0.initNet(this$0.currentPage + 1);
    }

    private static final void loadFirstPage(InnerOddsInfoActivity this$0) {
        this$0.initNet(1);
    }

    /**
     * These public static bridges give the separate listener and task classes access to the
     * private handlers above.
     */
    public static void callRefreshFirstPage(InnerOddsInfoActivity activity) {
        refreshFirstPage(activity);
    }

    public static void callCloseIconClick(InnerOddsInfoActivity activity, View view) {
        onCloseIconClick(activity, view);
    }

    public static void callBackgroundClick(InnerOddsInfoActivity activity, View view) {
        onBackgroundClick(activity, view);
    }

    public static void callLoadFirstPage(InnerOddsInfoActivity activity) {
        loadFirstPage(activity);
    }

    public static void callLoadNextPage(InnerOddsInfoActivity activity) {
        loadNextPage(activity);
    }


    public static final class Launcher {

        /**
         * All five extras are written under the keys the lazy initializers read. Entry animations
         * are disabled because onCreate runs its own slide and fade.
         */
        public final void launch(Activity activity, Long matchId, Integer sportType, Integer itemType, Long selectedProviderId, String providerName) {
            Intent intent = new Intent(activity, InnerOddsInfoActivity.class);
            intent.putExtra("itemType", itemType);
            intent.putExtra("providerId", selectedProviderId);
            intent.putExtra("providerName", providerName);
            intent.putExtra("matchId", matchId);
            intent.putExtra("sportType", sportType);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }

        public Launcher(DefaultConstructorMarker marker) {
        }
    }


    /**
     * Defaults when an extra is missing: itemType 1, providerId 0, matchId 0, sportType 0,
     * providerName null.
     */
    public InnerOddsInfoActivity() {
        super();
        // Intent extras are read lazily on first access
        final class ItemTypeInitializer extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return InnerOddsInfoActivity.this.getIntent().getIntExtra("itemType", 1);
            }

            ItemTypeInitializer() {
                super(0);
            }
        }
        this.itemTypeLazy = LazyKt.lazy(new ItemTypeInitializer());

        final class SelectedProviderIdInitializer extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return InnerOddsInfoActivity.this.getIntent().getLongExtra("providerId", 0L);
            }

            SelectedProviderIdInitializer() {
                super(0);
            }
        }
        this.selectedProviderIdLazy = LazyKt.lazy(new SelectedProviderIdInitializer());

        final class MatchIdInitializer extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return InnerOddsInfoActivity.this.getIntent().getLongExtra("matchId", 0L);
            }

            MatchIdInitializer() {
                super(0);
            }
        }
        this.matchIdLazy = LazyKt.lazy(new MatchIdInitializer());

        final class ProviderNameInitializer extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return InnerOddsInfoActivity.this.getIntent().getStringExtra("providerName");
            }

            ProviderNameInitializer() {
                super(0);
            }
        }
        this.providerNameLazy = LazyKt.lazy(new ProviderNameInitializer());

        final class SportTypeInitializer extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return InnerOddsInfoActivity.this.getIntent().getIntExtra("sportType", 0);
            }

            SportTypeInitializer() {
                super(0);
            }
        }
        this.sportTypeLazy = LazyKt.lazy(new SportTypeInitializer());
    }

}

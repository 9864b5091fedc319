/*
 * Shows one league's basketball match schedule for a selected season, with a row of stage tabs in
 * this fragment and a round picker shown by the host activity. When the fragment first becomes
 * visible, initNet loads the season's stages, keeps those whose id is in TYPE_ARRAY, and picks a
 * default stage and round. That choice goes through selectGroup to initListNet, which loads the
 * matches into MyAdapter. Local broadcasts switch the season, which reruns the stage load, or
 * update a match's collected flag. Both requests echo the season or stage id they asked for, so a
 * reply that no longer matches the current selection is dropped.
 */
package com.app.alescore.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.BKMatchInfoActivity;
import com.app.alescore.BaseActivity;
import com.app.alescore.BasketballLeagueInfoActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.MyLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.supascore.app.R;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.CollectManager;
import okhttp3.Call;
import unnamed.CoroutineUtils;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.zhy.http.okhttp.callback.Callback;

/**
 * 联赛赛程
 */
public class FragmentBKLeagueMatchs extends LazyFragment {

    /**
     * Only stage entries whose integer id equals one of these values are kept in groupList. Kept
     * entries stay in server order, not in the order of this array.
     */
    private static final int[] TYPE_ARRAY = new int[]{8,6,5,4};

    /**
     * Binds match rows from JSONObject maps. The view type comes from each row's "itemType" field,
     * and only TYPE_MATCH has a registered layout and a binding in convert.
     */
    public static class MyAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        public static final int TYPE_MATCH = 0;

        /**
         * When non-null, convertMatch grays one team name: the home name if this id tests as
         * different from the row's homeId, otherwise the away name. This fragment passes null.
         */
        public Long mainTeamId;

        public BaseActivity activity;

        public MyAdapter(BaseActivity activity, Long mainTeamId) {
            // Starts with no data; rows arrive later through setNewData or addData.
            super(null);
            this.setMultiTypeDelegate(new MultiTypeDelegate() {
                @Override
                public int getItemType(Object o) {
                    JSONObject data = (JSONObject) o;
                    return getItemTypeValue(data);
                }
            });
            // The layout comes from an overridable method, so a subclass can swap the row layout
            // while keeping this binding code.
            this.getMultiTypeDelegate().registerItemType(TYPE_MATCH, getMatchItemLayoutRes());
            this.activity = activity;
            this.mainTeamId = mainTeamId;
        }

        public int getItemTypeValue(JSONObject data){
            return data.getInteger("itemType");
        }

        @Override
        public void convert(BaseViewHolder holder, JSONObject data) {
            switch (holder.getItemViewType()){
                case TYPE_MATCH:{
                    convertMatch(holder,data);
                    break;
                }
            }
        }

        /**
         * Order matters here. Name and score colors are set first, and convertMatchStatus runs
         * last so it can override them. For example, it turns live scores red and grays finished
         * rows.
         */
        public void convertMatch(BaseViewHolder holder, JSONObject match){
            convertMatchDate(holder,match);
            holder.setText(R.id.homeName,match.getString("homeName"));
            holder.setText(R.id.awayName,match.getString("awayName"));
            // Holders are recycled, so each bind resets both names to black before any graying.
            holder.setTextColor(R.id.homeName,0xff000000);
            holder.setTextColor(R.id.awayName,0xff000000);
            // This branch only has an effect for callers that pass a team id.
            if(mainTeamId != null){
                if(mainTeamId != match.getLong("homeId")) {
                    holder.setTextColor(R.id.homeName, 0xff666666);
                }else{
                    holder.setTextColor(R.id.awayName,0xff666666);
                }
            }
            convertScore(holder,match);
            convertOdds(holder,match);
            ImageView collectIv = holder.getView(R.id.collectIv);
            // "collected" is set to 0 or 1 for every row in parseNetworkResponse and is later
            // rewritten by doCollect. A row without this field would fail to unbox here.
            collectIv.setImageResource(match.getInteger("collected") == 1 ? R.mipmap.ic_collect_full : R.mipmap.ic_collect);
            // The row object is stored as the tag so the click handlers can read it back, and so
            // doCollect can find this row's views with findViewWithTag.
            collectIv.setTag(match);
            collectIv.setOnClickListener(collectClick);
            convertMatchStatus(holder,match);
            // The whole row carries the same tag, so onItemClick can get matchId from whichever
            // view was clicked.
            holder.getView(R.id.itemMain).setTag(match);
            holder.getView(R.id.itemMain).setOnClickListener(itemClick);

        }

        public int getMatchItemLayoutRes(){
            return  R.layout.item_bk_league_matchs;
        }

        public void convertMatchDate(BaseViewHolder holder,JSONObject match){
            try{
                // matchDate is a string of epoch milliseconds. A missing or non-numeric value
                // throws and leaves the date view as it was.
                long matchTimeMills = Long.parseLong(match.getString("matchDate"));
                // The localized date pattern gets a newline and "HH:mm" added, so date and time
                // show on two lines.
                String datePattern = activity.getString(R.string.date_format_1);
                holder.setText(R.id.date,AppUiUtils.formatDate(new Date(matchTimeMills),datePattern + "\nHH:mm"));
            }catch (Exception e){

            }
        }

        public void convertScore(BaseViewHolder holder,JSONObject match){
            // Index 5 of this array holds the full score and index 4 the half score, each as
            // "a:b". A null array throws inside the try blocks below and falls back to dashes.
            JSONArray scoreArray = match.getJSONArray("score");
            try{
                String allscore = scoreArray.getString(5);
                // The part after the colon goes to the homeScore view and the part before it to
                // the awayScore view. For "98:102", homeScore shows 102 and awayScore shows 98.
                int awayScore = Integer.parseInt(allscore.split(":",2)[1]);
                int homeScore = Integer.parseInt(allscore.split(":",2)[0]);
                holder.setText(R.id.homeScore, AppConstants.toText(awayScore));
                holder.setText(R.id.awayScore,AppConstants.toText(homeScore));
                // The higher shown score is black and the other is gray, and a tie grays both.
                // With "98:102" the homeScore view is black.
                if(awayScore > homeScore) {
                    holder.setTextColor(R.id.homeScore, 0xff000000);
                    holder.setTextColor(R.id.awayScore, 0xff666666);
                }else if(awayScore < homeScore){
                    holder.setTextColor(R.id.awayScore, 0xff000000);
                    holder.setTextColor(R.id.homeScore, 0xff666666);
                }else{
                    holder.setTextColor(R.id.homeScore, 0xff666666);
                    holder.setTextColor(R.id.awayScore, 0xff666666);
                }
            }catch (Exception e){
                // Any failure falls back to light-gray dashes: a missing entry, no colon, or a
                // non-integer part.
                holder.setText(R.id.homeScore,"-");
                holder.setText(R.id.awayScore,"-");
                holder.setTextColor(R.id.homeScore,0xff999999);
                holder.setTextColor(R.id.awayScore,0xff999999);
            }
            try{
                // The half score uses the same split and view mapping as the full score, but sets
                // no colors.
                String halfScore = scoreArray.getString(4);
                int awayScore = Integer.parseInt(halfScore.split(":",2)[1]);
                int homeScore = Integer.parseInt(halfScore.split(":",2)[0]);
                holder.setText(R.id.homeHalfScore, AppConstants.toText(awayScore));
                holder.setText(R.id.awayHalfScore,AppConstants.toText(homeScore));
            }catch (Exception e){
                holder.setText(R.id.homeHalfScore,"-");
                holder.setText(R.id.awayHalfScore,"-");
            }
        }

        public void convertOdds(BaseViewHolder holder,JSONObject match){
            String asiaResult = match.getString("asiaResult");
            // The icon is made visible first and is only set to GONE when the result is none of
            // "3", "1" or "0". This way a recycled row never keeps a stale icon.
            holder.setGone(R.id.yaPanIv,true);
            if("3".equals(asiaResult)){
                holder.setImageResource(R.id.yaPanIv,R.mipmap.win_icon);
            }else if("1".equals(asiaResult)){
                holder.setImageResource(R.id.yaPanIv,R.mipmap.over_icon);
            }else if("0".equals(asiaResult)){
                holder.setImageResource(R.id.yaPanIv,R.mipmap.lose_icon);
            }else{
                holder.setGone(R.id.yaPanIv,false);
            }
            // A dash is shown by default. It stays there if the handicap is empty or can't be
            // parsed as a double.
            holder.setText(R.id.yaPan,"-");
            String asiaHanciap = match.getString("asiaHanciap");
            if(AppUiUtils.isNonEmptyString(asiaHanciap)){
                try{
                    holder.setText(R.id.yaPan, MainActivity.getShowOddsString(activity,Double.parseDouble(asiaHanciap),0,true));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Same result-to-icon mapping as the handicap result, with no text beside it.
            String amidithion = match.getString("amidithion");
            holder.setGone(R.id.ouPeiIv,true);
            if("3".equals(amidithion)){
                holder.setImageResource(R.id.ouPeiIv,R.mipmap.win_icon);
            }else if("1".equals(amidithion)){
                holder.setImageResource(R.id.ouPeiIv,R.mipmap.over_icon);
            }else if("0".equals(amidithion)){
                holder.setImageResource(R.id.ouPeiIv,R.mipmap.lose_icon);
            }else{
                holder.setGone(R.id.ouPeiIv,false);
            }
            // Same codes again: "3" shows the da icon, "1" the over icon, "0" the xiao icon, and
            // anything else hides the view.
            String bigSamllResult = match.getString("bigSamllResult");
            holder.setGone(R.id.daXiaoQiuIv,true);
            if("3".equals(bigSamllResult)){
                holder.setImageResource(R.id.daXiaoQiuIv,R.mipmap.da_icon);
            }else if("1".equals(bigSamllResult)){
                holder.setImageResource(R.id.daXiaoQiuIv,R.mipmap.over_icon);
            }else if("0".equals(bigSamllResult)){
                holder.setImageResource(R.id.daXiaoQiuIv,R.mipmap.xiao_icon);
            }else{
                holder.setGone(R.id.daXiaoQiuIv,false);
            }
            holder.setText(R.id.daXiaoQiu,"-");
            String bigSmallHanciap = match.getString("bigSmallHanciap");
            if(AppUiUtils.isNonEmptyString(bigSmallHanciap)){
                try{
                    holder.setText(R.id.daXiaoQiu, MainActivity.getShowOddsString(activity,Double.parseDouble(bigSmallHanciap),2,true));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        public void convertMatchStatus(BaseViewHolder holder,JSONObject match){
            // Defaults for every row: collect and live icons invisible, date visible, odds text
            // black. Any status code other than 0, 1 or 3 keeps these defaults.
            holder.setVisible(R.id.collectIv,false);
            holder.setVisible(R.id.liveIv,false);
            holder.setVisible(R.id.date,true);
            holder.setTextColor(R.id.yaPan,0xff000000);
            holder.setTextColor(R.id.daXiaoQiu,0xff000000);
            // This relies on convertOdds having run first, because only that step makes ouPeiIv
            // visible again after the in-progress or not-started cases hide it.
            int localStatus = FragmentMainBasketballPage.getLocalMatchStatus(match.getInteger("status"));
            switch (localStatus){
                case 0:{//进行中
                    holder.setVisible(R.id.collectIv,true);
                    holder.setVisible(R.id.ouPeiIv,false);
                    holder.setVisible(R.id.liveIv,true);
                    holder.setVisible(R.id.date,false);
                    holder.setTextColor(R.id.homeScore,0xffe00600);
                    holder.setTextColor(R.id.awayScore,0xffe00600);

                    break;
                }
                // The four score views are overwritten with dashes whatever the score array held.
                case 1:{//未开赛
                    holder.setVisible(R.id.collectIv,true);
                    holder.setVisible(R.id.ouPeiIv,false);

                    holder.setText(R.id.homeScore,"-");
                    holder.setText(R.id.awayScore,"-");
                    holder.setText(R.id.homeHalfScore,"-");
                    holder.setText(R.id.awayHalfScore,"-");
                    break;
                }
                case 3:{//已结束
                    holder.setTextColor(R.id.homeName,0xff999999);
                    holder.setTextColor(R.id.awayName,0xff999999);
                    holder.setTextColor(R.id.homeScore,0xff999999);
                    holder.setTextColor(R.id.awayScore,0xff999999);
                    holder.setTextColor(R.id.yaPan,0xff999999);
                    holder.setTextColor(R.id.daXiaoQiu,0xff999999);
                    break;
                }
            }
        }

        private final View.OnClickListener collectClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCollectClick(v);
            }
        };

        /**
         * Type 2 is the same collect category that doCollect filters on and that isCollected is
         * queried with. The icon is not changed here; in this fragment it changes only when
         * doCollect handles an ACTION_COLLECT_CHANGED broadcast.
         */
        public void onCollectClick(View v){
            JSONObject data  = (JSONObject) v.getTag();
            int collected = data.getInteger("collected");
            long matchId = data.getLong("matchId");
            JSONArray ids  = new JSONArray();
            ids.add(matchId);
            // The current flag decides the direction: 1 cancels, and any other value collects.
            if(collected == 1){
                CollectManager.INSTANCE.cancelCollect(activity,2,ids);
            }else{
                CollectManager.INSTANCE.collect(activity,2,ids,true);
            }
        }

        private final View.OnClickListener itemClick =  new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        };

        public void onItemClick(View v){
            JSONObject data  = (JSONObject) v.getTag();
            // Opens the match detail screen for this row's matchId.
            BKMatchInfoActivity.startActivity(activity,data.getLong("matchId"),false,-1);
        }

    }

    private MyAdapter adapter;

    private RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Last page loaded successfully. Load-more asks for currentPage + 1.
     */
    private int currentPage;

    /**
     * Stage tabs shown in subRecyclerView. Its data is filled directly in initNet, and the change
     * is flushed by selectGroup's notifyDataSetChanged.
     */
    private FragmentBKLianSaiJiFen.TabAdapter subAdapter;

    /**
     * Sent as leagueId in both requests. Zero makes initNet and initListNet return without a
     * request.
     */
    private long info;

    /**
     * Sent as seasonId. It also serves as the reference for dropping stale stage-list replies.
     */
    private long selectSaiJi;

    private LinearLayoutManager layoutManager;

    /**
     * Season changes only apply when the broadcast's id equals this fragment's info, so other
     * leagues' fragments ignore them.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if("ACTION_ON_SAI_JI_SELECTED_BK".equals(intent.getAction())){
                long info = intent.getLongExtra("id",0);
                JSONObject saiJi = JSON.parseObject(intent.getStringExtra("saiJi"));
                if(FragmentBKLeagueMatchs.this.info ==  info){
                    selectSaiJi = saiJi.getLong("id");
                    // Recomputed the same way as in onCreate: the new season is current only when
                    // its name equals the currMatchSeason argument.
                    isCurrentSeason = false;
                    String currMatchSeason = getArgs().getString("currMatchSeason");
                    if(currMatchSeason != null){//当前赛季
                        if(currMatchSeason.equals(saiJi.getString("name"))){
                            isCurrentSeason = true;
                        }
                    }
                    // A visible fragment reloads the stages at once. A hidden one sets
                    // needRefresh, and onUserVisible reloads it later.
                    if(getUserVisibleHint()){
                        onFirstUserVisible();
                    }else {
                        needRefresh = true;
                    }
                }
            }else if(intent.getAction().equals("ACTION_COLLECT_CHANGED")){
                doCollect(intent);
            }
        }
    };

    private void doCollect(Intent intent){
        // Only type 2 changes apply. Other collect categories leave this list alone.
        int type = intent.getIntExtra("type",-1);
        if(type != 2){
            return;
        }
        // An int extra is stored as a long. A missing extra gives -1, which later shows as not
        // collected.
        long collected = intent.getIntExtra("collected",-1);
        JSONArray ids = JSON.parseArray(intent.getStringExtra("ids"));
        if(!AppUiUtils.isListNotEmpty(ids)){
            return;
        }
        // Each id is matched by a linear search over the loaded rows. Ids not in the list are
        // skipped.
        for(int i = 0; i < ids.size(); i++) {
            long id = ids.getLong(i);
            JSONObject item = null;
            if(adapter.getData().size() > 0){
                for(JSONObject temp : adapter.getData()){
                    if(temp.getLong("matchId") == id){
                        item = temp;
                        break;
                    }
                }
            }
            if(item != null){
                // Updating the stored flag means rows that are off screen show the new state when
                // they are rebound.
                item.getInnerMap().put("collected",collected);
                // Only on-screen children are patched directly. findViewWithTag finds a view
                // tagged with this row object, and that view or one inside it is the collect icon.
                for(int j = 0; j < recyclerView.getChildCount(); j++){
                    View itemView = recyclerView.getChildAt(j).findViewWithTag(item);
                    if(itemView != null){
                        ImageView collectIv =  itemView.findViewById(R.id.collectIv);
                        if(collectIv != null){
                            collectIv.setImageResource(collected == 1 ? R.mipmap.ic_collect_full : R.mipmap.ic_collect);
                            try{
                                // Animation failures are ignored, since the icon has already been
                                // updated.
                                AppUiUtils.bounceView(collectIv).start();
                            }catch (Exception e){

                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Tracks whether the host activity's round bar is shown, so hideSubGroup calls the activity
     * only once per show.
     */
    private boolean isShow = false;

    /**
     * Current stage id from the stage-list reply. It is set only for the current season and is
     * used by tab clicks to pick the current round.
     */
    private long stageId;

    /**
     * Current round name from the stage-list reply. It is matched against sub-group names to
     * choose the default round.
     */
    private String currRound = "";

    private boolean isCurrentSeason = false;

    /**
     * The league id, season id and season name are read back in onCreate. currMatchSeason is
     * compared with season names to decide whether rounds should default to the current one.
     */
    public static FragmentBKLeagueMatchs newInstance(long info , long saiJi, String saiJiName, String currMatchSeason){
        FragmentBKLeagueMatchs f = new FragmentBKLeagueMatchs();
        Bundle args = new Bundle();
        args.putLong("info",info);
        args.putLong("saiJi",saiJi);
        args.putString("saiJiName",saiJiName);
        args.putString("currMatchSeason",currMatchSeason);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = getArgs().getLong("info");
        selectSaiJi = getArgs().getLong("saiJi");
        // isCurrentSeason is true only when currMatchSeason is non-null and equals saiJiName.
        isCurrentSeason = false;
        String currMatchSeason = getArgs().getString("currMatchSeason");
        if(currMatchSeason != null){//当前赛季
            if(currMatchSeason.equals(getArgs().getString("saiJiName"))){
                isCurrentSeason = true;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_bk_lian_sai_sai_cheng,container,false);
    }

    @Override
    public void onDestroy() {
        // Clears the activity listener set in onViewCreated, so the activity no longer calls into
        // this fragment.
        if(activity instanceof BasketballLeagueInfoActivity){
            ((BasketballLeagueInfoActivity) activity).setListener(null);
        }
        super.onDestroy();
        // Matches the registration in onViewCreated.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Also called directly from the season broadcast and from onUserVisible to reload after a
        // season change.
        initNet();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // The round bar belongs to the host activity and is shared, so it is hidden whenever this
        // page is not visible.
        hideSubGroup();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Restores the round bar only when a round is selected.
        if(subGroup != null) {
            showSubGroup();
        }else{
            hideSubGroup();
        }
        // Runs a season reload that was put off while the fragment was hidden.
        if(needRefresh){
            needRefresh = false;
            onFirstUserVisible();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always reloads from page 1 for the current stage and round.
                initListNet(1);
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager  = (LinearLayoutManager)recyclerView.getLayoutManager();
        // No main team is passed, so both team names start black.
        adapter = new MyAdapter(activity,null);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_empty);
        // The empty view stays off until the first match reply or error, so it does not flash
        // before data arrives.
        adapter.isUseEmpty(false);
        adapter.setLoadMoreView(new MyLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initListNet(currentPage + 1);
            }
        },recyclerView);
        RecyclerView subRecyclerView = findViewById(R.id.subRecyclerView);
        // Tab click: the default round is the stage's last sub-group. For the current season's
        // current stage, it is the sub-group whose name equals currRound. A stage with no
        // sub-groups selects with a null round.
        subAdapter = new FragmentBKLianSaiJiFen.TabAdapter(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject tab  = (JSONObject) v.getTag();
                JSONObject subGroup = null;
                JSONArray subGroupList = tab.getJSONArray("listSub");
                if(AppUiUtils.isListNotEmpty(subGroupList)){
                    int index = subGroupList.size()  - 1;
                    if(isCurrentSeason  && tab.getLong("id") == stageId) {
                        for (int i = 0; i < subGroupList.size(); i++) {
                            if(currRound != null){
                                JSONObject temp = subGroupList.getJSONObject(i);
                                if(currRound.equals(temp.getString("name"))){
                                    index = i;
                                    break;
                                }
                            }
                        }
                    }
                    subGroup = subGroupList.getJSONObject(index);

                }
                // Selecting always reloads page 1 of the match list for the new stage and round.
                selectGroup(tab,subGroup,true);
            }
        });
        subAdapter.bindToRecyclerView(subRecyclerView);
        // Tabs start transparent. initNet fades them in once stages arrive, and selectGroup(null,
        // ...) fades them out again.
        subRecyclerView.setAlpha(0);
        int space = AppUiUtils.dpToPx(activity,10);
        // Every tab gets 10dp on top, right and bottom, and only the first also gets 10dp on the
        // left, so each gap between tabs is 10dp rather than 20.
        subRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if(parent.getChildAdapterPosition(view) == 0){
                    outRect.left = space;
                }
                outRect.top = space;
                outRect.right = space;
                outRect.bottom = space;
            }
        });
        IntentFilter filter = new IntentFilter("ACTION_ON_SAI_JI_SELECTED_BK");
        filter.addAction("ACTION_COLLECT_CHANGED");
        // Unregistering first stops the receiver being registered twice when the view is created
        // again for the same fragment.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver,filter);
        if(activity instanceof BasketballLeagueInfoActivity){
            ((BasketballLeagueInfoActivity) activity).setListener(new BasketballLeagueInfoActivity.GroupSelectListener() {
                @Override
                public void onGroupSelected(JSONObject subGroup, String tag) {
                    // A round picked in the activity's bar keeps the current stage and reloads its
                    // matches. The tag argument is not used.
                    selectGroup(group, subGroup, true);
                }
            });
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down hides the round bar, and scrolling up brings it back if a round
                // is selected.
                if(dy > 0){
                    hideSubGroup();
                }else if(dy < 0){
                    if(subGroup != null) {
                        showSubGroup();
                    }
                }
            }
        });
    }

    private void hideSubGroup(){
        // Returning early keeps repeated scroll events from calling the activity again and again.
        if(!isShow){
            return;
        }
        isShow = false;
        if(activity instanceof BasketballLeagueInfoActivity){
            ((BasketballLeagueInfoActivity) activity).hideSubGroup();
        }
    }

    /**
     * Dereferences group. Callers only call this with subGroup non-null, and selectGroup only sets
     * subGroup together with a non-null group.
     */
    private void showSubGroup(){
        isShow = true;
        // Passes the stage's sub-group list, the selected one, the stage name, and this fragment's
        // toString().
        if(activity instanceof BasketballLeagueInfoActivity){
            ((BasketballLeagueInfoActivity) activity).showSubGroup(group.getJSONArray("listSub"),subGroup,group.getString("name"),toString());
        }
    }

    /**
     * Set when a season broadcast arrives while the fragment is hidden; consumed once in
     * onUserVisible.
     */
    private boolean needRefresh = false;

    /**
     * Selected stage tab. A null value means no stages are loaded, and then initListNet sends a
     * null stageId.
     */
    public JSONObject group;

    /**
     * Selected round within group, or null when the stage has no sub-groups.
     */
    private JSONObject subGroup;

    /**
     * Stage list after filtering by TYPE_ARRAY, rebuilt on each stage-list reply.
     */
    private JSONArray groupList;

    private void initNet(){
        if(info == 0){
            return;
        }
        JSONObject common = MainActivity.createCommonForNet(activity,"getBkLeagueSeasonStageList");
        common.getInnerMap().put("leagueId",info);
        common.getInnerMap().put("seasonId",selectSaiJi);
        common.getInnerMap().put("tabId",2);
        // The season id, as text, goes into a header as well as the body.
        String signValue =  AppConstants.toText(common.getString("seasonId"));
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("seasonId",signValue);
        String body = common.toJSONString();
        PostStringRequest request = new PostStringRequest("https://api.sportsapp.example/league/data",null,null,headers,body,null,0);
        new HttpClient(request).enqueue(new Callback() {
            @Override
            public void onResponse(Object data, int rspHeaderCode) {
                JSONObject json = (JSONObject) data;
                // parseNetworkResponse stamped the requested season id on the reply. If the user
                // switched seasons meanwhile, the ids differ and the reply is dropped. For
                // example, a request for 10 answered after selecting 11 gives "10" against "11".
                String responseSeasonId = json.getString("seasonId");
                if(AppUiUtils.isNonEmptyString(responseSeasonId)){
                    if(!responseSeasonId.equals(selectSaiJi + "")){
                        CoroutineUtils.log("赛季已过期，丢弃数据！！！！");
                        return;
                    }
                }
                JSONObject list = json.getJSONObject("data");
                // A reply without data, or without groupList, clears the tabs and the match list.
                if(list == null){
                    selectGroup(null,null,false);
                }else{
                    JSONArray temp = list.getJSONArray("groupList");
                    if(temp == null){
                        selectGroup(null,null,false);
                        return;
                    }
                    groupList = new JSONArray();
                    for(int i = 0; i < temp.size(); i++){
                        JSONObject item = temp.getJSONObject(i);
                        for(int type : TYPE_ARRAY){
                            if(type == item.getInteger("id")){
                                groupList.add(item);
                                break;
                            }
                        }
                    }
                    if(groupList.size() > 0){
                        // The tab data is replaced without a notify call. selectGroup below runs
                        // notifyDataSetChanged.
                        subAdapter.getData().clear();
                        subAdapter.getData().addAll(groupList.toJavaList(JSONObject.class));
                        try {
                           AppUiUtils.animateAlpha(findViewById(R.id.subRecyclerView),1,300,null);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // The last stage is the default. For the current season, the stage whose
                        // id equals the reply's stageId is chosen instead.
                        int groupIndex = groupList.size() - 1;
                        if (isCurrentSeason) {
                            stageId = list.getLong("stageId");
                            for (int i = 0; i < groupList.size(); i++) {
                                JSONObject group = groupList.getJSONObject(i);
                                if(stageId == group.getLong("id")){
                                    groupIndex = i;
                                    break;
                                }
                            }
                        }
                        JSONObject group = groupList.getJSONObject(groupIndex);
                        JSONObject subGroup = null;
                        JSONArray subGroupArray = group.getJSONArray("listSub");
                        if(AppUiUtils.isListNotEmpty(subGroupArray)){
                            // The round is picked the same way: the last by default, or the one
                            // named currRound for the current season. currRound is only updated
                            // here, for the current season with a non-empty sub-group list.
                            int index = subGroupArray.size()  - 1;
                            if (isCurrentSeason) {
                                for (int i = 0; i < subGroupArray.size(); i++) {
                                    currRound = list.getString("currRound");
                                    if(currRound != null){
                                        JSONObject temp1 = subGroupArray.getJSONObject(i);
                                        if(currRound.equals(temp1.getString("name"))){
                                            index = i;
                                            break;
                                        }
                                    }
                                }
                            }
                            subGroup = subGroupArray.getJSONObject(index);
                        }
                        selectGroup(group,subGroup,true);
                    }else{
                        // If every stage was filtered out, everything is cleared as if no stages
                        // came back.
                        selectGroup(null,null,false);
                    }
                }
            }

            @Override
            public Object parseNetworkResponse(Response response, int rspHeaderCode) throws Exception {
                JSONObject data = JSON.parseObject(response.body().string());
                // Copies the seasonId sent in the request into the parsed reply. onResponse
                // compares it against selectSaiJi.
                String seasonId = common.getString("seasonId");
                data.getInnerMap().put("seasonId",seasonId);
                return data;
            }

            @Override
            public void onError(Call call, Exception e, int rspHeaderCode) {
                e.printStackTrace();
                // A stage-list failure only shows a toast. The current tabs and matches stay as
                // they are.
                showToast(AppConstants.NETWORK_ERROR_MESSAGE);
            }

        });
    }

    /**
     * Public so the activity listener and tab clicks can use it. The refresh flag only matters for
     * a non-null group.
     */
    public final void selectGroup(JSONObject group,JSONObject subgroup,boolean refresh){
        if(group == null) {
            this.group = null;
            subAdapter.setSelected(null);
            subAdapter.setNewData(null);
            try {
                AppUiUtils.animateAlpha(findViewById(R.id.subRecyclerView),0,300,null);
            }catch (Exception e){
                e.printStackTrace();
            }
            // With no stage, the match list is cleared with its empty view disabled, so nothing is
            // shown at all.
            adapter.isUseEmpty(false);
            adapter.setNewData(null);
            subGroup = null;
            hideSubGroup();
        }else{
            this.group = group;
            subAdapter.setSelected(group);
            // Redraws the tab highlight, and also shows tab data that initNet added directly.
            subAdapter.notifyDataSetChanged();
            this.subGroup = subgroup;
            if(subGroup != null) {
                showSubGroup();
            }else{
                hideSubGroup();
            }
            // initNet and tab clicks pass true, so each new selection loads page 1.
            if(refresh) {
                initListNet(1);
            }
        }
    }

    private void initListNet(int page){
        if(info == 0){
            return;
        }
        // Only the first page shows the pull-to-refresh spinner. Later pages use the load-more
        // footer.
        if(page == 1){
            AppUiUtils.startRefresh(refreshLayout,null);
        }
        JSONObject common = MainActivity.createCommonForNet(activity,"getBkLeagueMatchList");
        common.getInnerMap().put("leagueId",info);
        common.getInnerMap().put("seasonId",selectSaiJi);
        // No selected stage sends a null stageId. The stale check below then finds no echoed id
        // and keeps the reply.
        common.getInnerMap().put("stageId",group == null ? null : group.getLong("id"));
        String subStageId = null;
        if(subGroup != null){
            subStageId = subGroup.getString("id");
            // A round without an id is sent by name as "round", and subStageId stays null.
            if(TextUtils.isEmpty(subStageId)){
                common.getInnerMap().put("round",subGroup.getString("name"));
            }
        }
        common.getInnerMap().put("subStageId",subStageId);
        common.getInnerMap().put("pageNo",page);
        // Asks for the whole stage in one page.
        common.getInnerMap().put("pageSize",Integer.MAX_VALUE);
        // The stage id, as text, also goes into a header.
        String signValue =  AppConstants.toText(common.getString("stageId"));
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("stageId",signValue);
        String body = common.toJSONString();
        PostStringRequest request = new PostStringRequest("https://api.sportsapp.example/league/data",null,null,headers,body,null,0);
        new HttpClient(request).enqueue(new Callback() {
            @Override
            public void onResponse(Object data, int rspHeaderCode) {
                JSONObject json = (JSONObject) data;
                // The empty view is allowed from the first reply on, so an empty stage now shows
                // it.
                adapter.isUseEmpty(true);
                if(json != null){
                    String responseStage = json.getString("stageId");
                    if(AppUiUtils.isNonEmptyString(responseStage)){
                        // Drops the reply if the stage changed, or was cleared, while the request
                        // was in flight. The stage id was stamped on the reply in
                        // parseNetworkResponse.
                        if(group == null || !responseStage.equals(group.getString("id"))){
                            CoroutineUtils.log("赛季已过期，丢弃数据！！！！");
                            return;
                        }
                    }
                    JSONObject result = json.getJSONObject("data");
                    List<JSONObject> list = null;
                    if(result != null){
                        JSONArray temp = result.getJSONArray("matchList");
                        if(temp != null){
                            list = temp.toJavaList(JSONObject.class);
                        }
                    }
                    if(page == 1){
                        adapter.setNewData(list);
                        if(result != null){
                            // index is the first match in progress or not started, as computed in
                            // parseNetworkResponse. With statuses ended, ended, not started, index
                            // is 2, and the list opens with the third match at the top. If no
                            // match qualifies, index is -1 and the list does not scroll.
                            int index = result.getInteger("index");
                            if(index >= 0){
                                layoutManager.scrollToPositionWithOffset(index,0);
                            }
                        }
                        currentPage = page;
                    }else{
                        // A later page with no rows ends load-more. Otherwise the rows are
                        // appended and the page counter moves forward.
                        if(!AppUiUtils.isCollectionNotEmpty(list)){
                            adapter.loadMoreEnd();
                        }else{
                            adapter.addData(list);
                            currentPage = page;
                            adapter.loadMoreComplete();
                        }
                    }
                }else{
                    // A null reply fails load-more on later pages and clears the list on page 1.
                    if(page > 1){
                        adapter.loadMoreFail();
                    }else{
                        adapter.setNewData(null);
                    }
                }
            }

            @Override
            public Object parseNetworkResponse(Response response, int rspHeaderCode) throws Exception {
                JSONObject data = JSON.parseObject(response.body().string());
                JSONObject result = data.getJSONObject("data");
                int index = -1;
                // Each match gets a collected flag of 1 or 0 from CollectManager's state for type
                // 2, which convertMatch uses for the icon.
                JSONArray list = result.getJSONArray("matchList");
                if(list != null){
                    for(int i = 0; i < list.size(); i++){
                        JSONObject item = list.getJSONObject(i);
                        long itemId = item.getLong("matchId");
                        int collected = CollectManager.INSTANCE.isCollected(2,itemId) ? 1 : 0;
                        item.getInnerMap().put("collected",collected);
                        // Only the first match whose mapped status is 0 or 1 sets index. Later
                        // matches keep it.
                        if(index == -1){
                            int status = item.getInteger("status");
                            int localStatus = FragmentMainBasketballPage.getLocalMatchStatus(status);
                            if(localStatus == 0 || localStatus == 1){
                                index = i;
                            }
                        }
                    }
                }
                result.getInnerMap().put("index",index);
                // Stamps the requested stage id so onResponse can detect a stage switch.
                String stageId = common.getString("stageId");
                data.getInnerMap().put("stageId",stageId);
                return data;
            }

            // Stops the spinner started for page 1, whatever the outcome.
            @Override
            public void onAfter(int rspHeaderCode) {
                AppUiUtils.stopRefresh(refreshLayout);
            }

            @Override
            public void onError(Call call, Exception e, int rspHeaderCode) {
                e.printStackTrace();
                adapter.isUseEmpty(true);
                // Same split as a null reply: later pages fail load-more, and page 1 clears the
                // list with the empty view on.
                if(page > 1){
                    adapter.loadMoreFail();
                }else{
                    adapter.setNewData(null);
                }
            }

        });
    }

    /**
     * Rebinds the on-screen rows in place by calling convert directly, without adapter
     * notifications, so views update without change animations.
     */
    private void refreshVisibleItemSilent(){
        if (recyclerView == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        for (int i = first; i <= last; i++) {
            // Skips header positions and positions past the data plus headers.
            if (i < adapter.getHeaderLayoutCount() || i > adapter.getData().size() + adapter.getHeaderLayoutCount()) {
                continue;
            }
            BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            JSONObject item = adapter.getItem(i -adapter.getHeaderLayoutCount());
            // A position with no holder or no row is skipped.
            if(holder != null && item != null){
                adapter.convert(holder,item);
            }
        }
    }
}

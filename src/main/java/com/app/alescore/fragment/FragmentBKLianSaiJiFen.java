/*
 * Shows a row of stage tabs for one basketball league season and swaps in a child fragment for the
 * chosen stage. onFirstUserVisible calls initNet, which posts the league and season ids and keeps
 * only the returned groups with ids 6 and 5. It then fills TabAdapter and selects a stage through
 * selectGroup, which replaces the frameLayout child. A local broadcast can change the season: the
 * fragment reloads at once if visible, and otherwise needRefresh defers the reload to
 * onUserVisible.
 */
package com.app.alescore.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.alescore.BaseActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.util.AppUiUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.supascore.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AppConstants;
import okhttp3.Call;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import unnamed.CoroutineUtils;
import com.zhy.http.okhttp.callback.Callback;

public class FragmentBKLianSaiJiFen extends LazyFragment {

    /**
     * Acts as both filter and tab order. initNet scans the response once for each entry here, so
     * groups come out 6 first, then 5, whatever order the server used, and groups with any other
     * id are left out. For groupList ids [5, 7, 6] the tabs become [6, 5].
     */
    private static final int[] TYPE_ARRAY = new int[]{
            6,5
    };

    public static FragmentBKLianSaiJiFen newInstance(long infoId, long saiJi){
        FragmentBKLianSaiJiFen fragment = new FragmentBKLianSaiJiFen();
        Bundle bundle = new Bundle();
        bundle.putLong("info", infoId);
        bundle.putLong("saiJi", saiJi);
        fragment.setArguments(bundle);
        return fragment;
    }

    private JSONArray stageArray;
    /**
     * The tab currently shown, or null after an empty load. The click listener compares against it
     * by reference, so tapping the active tab does nothing.
     */
    private JSONObject selectedStage;

    private TabAdapter tabAdapter;
    private long infoId;
    private long selectSaiJi;

    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts for this fragment's league are acted on, and an intent without id
            // reads as 0. The saiJi extra is a JSON object whose id becomes the new season.
            long id = intent.getLongExtra("id", 0);
            JSONObject saiJi = JSON.parseObject(intent.getStringExtra("saiJi"));
            if(infoId == id){
                selectSaiJi = saiJi.getLong("id");
                // When hidden, the reload is deferred until onUserVisible.
                if(getUserVisibleHint()){
                    onFirstUserVisible();
                }else{
                    needRefresh = true;
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoId = getArgs().getLong("info");
        selectSaiJi = getArgs().getLong("saiJi");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_bk_lian_sai_ji_fen, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        tabAdapter = new TabAdapter(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject selectObj = (JSONObject) v.getTag();
                // The tag is the item bound in convert. Reselecting the active tab is ignored, so
                // the child fragment is not recreated.
                if(selectObj != selectedStage){
                    selectGroup(selectObj);
                }
            }
        });
        tabAdapter.bindToRecyclerView(recyclerView);

        tabAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        // Every item gets top, right and bottom spacing, and only position 0 also gets left
        // spacing. Adjacent tabs are therefore separated by one 10dp gap, not two.
        int space = AppUiUtils.dpToPx(activity, 10);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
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

        // Hidden until a successful load fades it in over 300 ms; an empty load fades it back out.
        recyclerView.setAlpha(0);

        IntentFilter intentFilter = new IntentFilter("ACTION_ON_SAI_JI_SELECTED_BK");
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        initNet();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Cleared before reloading, so one deferred season change triggers exactly one request.
        if(needRefresh){
            needRefresh = false;
            onFirstUserVisible();
        }
    }

    private boolean needRefresh = false;

    private void initNet(){
        // With no league id, no request is made and the current tabs are left as they are.
        if(infoId == 0L){
            return;
        }

        JSONObject body = MainActivity.createCommonForNet(activity, "getBkLeagueSeasonStageList");
        body.getInnerMap().put("leagueId", infoId);
        body.getInnerMap().put("seasonId", selectSaiJi);
        body.getInnerMap().put("tabId", 1);

        String sign = AppConstants.toText(body.getString("seasonId"));

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("seasonId", sign);

        // The body goes out as JSON with the seasonId header above. The reply passes through
        // parseNetworkResponse before reaching onResponse.
        PostStringRequest httpPost = new PostStringRequest("https://api.matchcenter.example/league/data", null, null, headers, body.toJSONString(), null, 0);
        new HttpClient(httpPost).enqueue(new Callback() {
            @Override
            public void onResponse(Object data, int id) {
                JSONObject responseObject = (JSONObject)data;
                String seasonId = responseObject.getString("seasonId");
                // Drops a reply whose seasonId header is present and differs from the current
                // selectSaiJi. For example, a reply tagged 100 that arrives after selectSaiJi
                // became 200 changes nothing on screen. A missing or empty header lets the reply
                // through.
                if(AppUiUtils.isNonEmptyString(seasonId) && !seasonId.equals("" + selectSaiJi)){
                    CoroutineUtils.d("赛季已过期，丢弃数据！！！！");
                    return;
                }

                JSONObject jsonObject = responseObject.getJSONObject("data");
                if(jsonObject != null){
                    JSONArray jsonArray = jsonObject.getJSONArray("groupList");
                    if(jsonArray != null){

                        stageArray = new JSONArray();
                        for (int typeCell : TYPE_ARRAY) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject obj2 = jsonArray.getJSONObject(i);
                                if(typeCell == obj2.getInteger("id")){
                                    stageArray.add(obj2);
                                    break;
                                }
                            }
                        }

                        if(stageArray.size() > 0){
                            tabAdapter.getData().clear();
                            tabAdapter.getData().addAll(stageArray.toJavaList(JSONObject.class));

                            try {
                                //动画显示
                                AppUiUtils.animateAlpha(findViewById(R.id.recyclerView), 1.0F, 300L, null);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // Defaults to the first tab, which is 6 when present. stageId reads as
                            // 0 when absent and picks another tab only if some filtered group has
                            // that id; with tabs [6, 5] and stageId 5, position 1 is selected.
                            int selectedPosition = 0;
                            //查找默认选择的类型
                            long selectId = jsonObject.getLongValue("stageId");
                            for (int i = 0; i < stageArray.size(); i++) {
                                if(selectId == stageArray.getJSONObject(i).getLong("id")){
                                    selectedPosition = i;
                                    break;
                                }
                            }

                            try {
                                selectGroup(stageArray.getJSONObject(selectedPosition));
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            return;
                        }
                    }
                }

                // Reached when the reply has no data, no groupList, or no group with id 6 or 5;
                // selectGroup(null) clears the tabs and the child fragment.
                try {
                    //显示空成功
                    selectGroup(null);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // The seasonId response header is copied into the parsed object so onResponse can
                // compare it with selectSaiJi.
                JSONObject jsonObject = JSON.parseObject(response.body().string());
                //追加赛季的id
                String seasonId = response.headers().get("seasonId");
                jsonObject.getInnerMap().put("seasonId", seasonId);
                return jsonObject;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void selectGroup(JSONObject tabObject){
        // The network callback can arrive after the fragment has left its host, so selection is
        // skipped in that case.
        if(isDetached() || isRemoving()){
            return;
        }

        // The null path is the empty state: no selection, no tabs, the list faded out and any
        // child fragment in frameLayout removed.
        if(tabObject == null){
            selectedStage = null;
            tabAdapter.setSelected(null);
            tabAdapter.setNewData(null);
            try {
                //动画隐藏
                AppUiUtils.animateAlpha(findViewById(R.id.recyclerView), 0.0F, 300L, null);
            }catch (Exception e){
                e.printStackTrace();
            }
            Fragment curFragment = getChildFragmentManager().findFragmentById(R.id.frameLayout);
            if(curFragment != null){
                getChildFragmentManager().beginTransaction().remove(curFragment).commitAllowingStateLoss();
            }
            return;
        }

        int type = tabObject.getInteger("id");
        BaseFragment fragment;
        // Stage id 5 maps to FragmentBKJiFenChangGuiSai and 6 to FragmentBKJiFenJiHouSai, both
        // given the current league and season. Any other id gets FragmentColor.
        switch (type){
            case 5:
                fragment = FragmentBKJiFenChangGuiSai.newInstance(infoId, selectSaiJi, null);
                break;
            case 6:
                fragment = FragmentBKJiFenJiHouSai.newInstance(infoId, selectSaiJi);
                break;
            default:
                fragment = FragmentColor.newInstance();
        }

        // commitAllowingStateLoss lets the swap go ahead even after state has been saved, where
        // commit would throw; the change may then be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commitAllowingStateLoss();
        selectedStage = tabObject;
        tabAdapter.setSelected(tabObject);
        tabAdapter.notifyDataSetChanged();
    }

    /**
     * Tab list whose rows show each group's name. The row that is the same instance as selected
     * gets white text on the selected shape, and the others get grey text on the plain shape.
     */
    public static class TabAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder>{

        public BaseActivity activity;
        private final View.OnClickListener itemClick;

        public TabAdapter(BaseActivity activity, View.OnClickListener itemClick) {
            super(R.layout.item_text_view_tab);
            this.activity = activity;
            this.itemClick = itemClick;
        }

        public JSONObject selected;

        @SuppressLint("SetTextI18n")
        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {
            TextView textView = helper.getView(R.id.textView);
            textView.setText(item.getString("name"));
            if(item == selected){
                textView.setTextColor(0xffffffff);
                textView.setBackgroundResource(R.drawable.shape_c_4_0082e0);
            }else{
                textView.setTextColor(0xff7f8c8d);
                textView.setBackgroundResource(R.drawable.shape_c_4_eeeeee);
            }
            // The item is stored as the row's tag, which the click listener reads back to know
            // which group was tapped.
            helper.getView(R.id.itemMain).setTag(item);
            helper.getView(R.id.itemMain).setOnClickListener(itemClick);
        }

        public void setSelected(JSONObject selected) {
            this.selected = selected;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here, while registration happens in onViewCreated. A view recreated without
        // onDestroy drops the earlier registration before registering again.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
    }
}

/*
 * Shows one football match's lineups and injury list, keyed by the match id held in `info`. A
 * first visible moment or a pull-to-refresh calls initNet, which sends the lineup request. That
 * request's onBefore hook starts the injury request and fades the content in. Its onResponse
 * stores `matchLineupVO`, fills the summary rows and trims each player's events, then either fades
 * in the pitch or shows the starters list, and always rebuilds the bench list. A local broadcast
 * for the same match replaces `info` and redraws the hidden header. The share button draws that
 * header and the pitch into a JPEG and then asks the server for share content.
 */
package com.app.alescore.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.FBMatchPlayerInfoActivity;
import com.app.alescore.FootballPlayerInfoActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.app.MyApp;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.SafeTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.supascore.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConstants;
import com.bumptech.glide.request.transition.TransitionFactory;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import unnamed.GlideLoader;
import unnamed.CoroutineUtils;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import okhttp3.Call;
import com.zhy.http.okhttp.callback.Callback;

public class FragmentFootballZhenRong extends LazyFragment {

    /**
     * Spinner for pull-to-refresh; it is stopped in the lineup request's onBefore hook, or at once
     * by initNet when there is no match info.
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * Lineup payload from the last response, or null before the first one arrives; initTB and
     * initSF do nothing while it is null.
     */
    private JSONObject matchLineupVO;
    /**
     * Starts at alpha 0 in onViewCreated and is faded to 1 by firstShow.
     */
    private View contentLayout;
    /**
     * Match summary parsed from the "data" argument and later replaced by matching broadcasts;
     * every network path checks it for null before reading the match id.
     */
    JSONObject info;
    /**
     * Feeds the bench list (tb_recyclerView) with rows that pair the i-th home and the i-th away
     * player.
     */
    private TBAdapter tbAdapter;
    /**
     * Reuses TBAdapter for starters (sf_recyclerView); it gets data only when the pitch cannot be
     * drawn.
     */
    private TBAdapter sfAdapter;
    private STAdapter stAdapter;
    /**
     * The "data" object of the injury response; read by initST to build the injury rows.
     */
    private JSONObject dataST;
    /**
     * Container of the starters list; stays GONE until a lineup response has a starter without
     * pitch coordinates.
     */
    private View showFa;
    private View shareShouFa;

    /**
     * Registered in onViewCreated for "ACTION_ON_NEW_MATCH_INFO" and removed in both onDestroyView
     * and onDestroy.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_ON_NEW_MATCH_INFO":
                    // The extra is a JSON string; a missing or unparsable payload, or no info of
                    // our own, ends in the skip branch below.
                    JSONObject matchInfo = JSON.parseObject(intent.getStringExtra("matchInfo"));
                    // getLongValue returns 0 for a missing key, so the ids must match exactly. For
                    // example, 1001 vs 1002 is skipped, and 1001 vs 1001 is accepted.
                    if (FragmentFootballZhenRong.this.info == null || matchInfo == null || FragmentFootballZhenRong.this.info.getLongValue("matchId") != matchInfo.getLongValue("matchId")) {
                        CoroutineUtils.logDebug("matchId不一致，跳过！！！");
                        return;
                    }
                    // Replaces the whole object instead of merging, so later reads see only the
                    // keys that the broadcast carried.
                    FragmentFootballZhenRong.this.info = matchInfo;
                    // Redraws the hidden share header from the new status and score; the lineup
                    // lists are not touched here.
                    notifyInfoChanged();
                    tryRefresh();
                    break;
            }
        }
    };


    /**
     * Adds one starter marker to a pitch half: a round photo 10% of the half's width centred at
     * (percentX, percentY) percent of the half, a name under it, an optional rating badge and
     * event icons. Sizes come from getWidth and getHeight, so the layout must already be measured;
     * at size 0 every marker collapses onto the top-left corner. `index` sets both the view id and
     * the reveal delay.
     */
    @SuppressLint("SetTextI18n")
    private void doAddItem(ConstraintLayout layout, JSONObject jsonObject
            , int index, float percentX, float percentY) {

        ImageView imageView = new ImageView(activity);
        // Ids player_0 + index let the name, badge and icon rows constrain to this photo; index is
        // the list position, so it is unique within one half.
        imageView.setId(R.id.player_0 + index);
        // A 0×0 size means match-constraint: the width comes from the percentage below and the
        // height comes from the 1:1 ratio.
        ConstraintLayout.LayoutParams params
                = new ConstraintLayout.LayoutParams(0, 0);
        params.matchConstraintPercentWidth = 0.1f;
        params.dimensionRatio = "1:1";
        // Anchored only to the parent's top-left, so the margins below alone decide the position.
        params.startToStart = ConstraintSet.PARENT_ID;
        params.topToTop = ConstraintSet.PARENT_ID;
        imageView.setBackgroundResource(R.drawable.shape_dian_ffffff);
        // The same 10% in pixels, needed for the margins and the Glide size; a 500 px wide half
        // gives 50.
        int iconW = (int) (layout.getWidth() * 0.1f);

        // Margins move the photo's centre onto the percentage point. For a 500×400 half with point
        // (50, 25): left = 250 − 25 = 225 and top = 100 − 25 = 75. iconW / 2 is integer division.
        params.leftMargin = (int) (layout.getWidth() * percentX / 100 - iconW / 2);
        params.topMargin = (int) (layout.getHeight() * percentY / 100 - iconW / 2);
        layout.addView(imageView, params);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A player with a rating above 0 opens the per-match player page. Otherwise the
                // general player page opens, and it gets the home team's logo and name whichever
                // half the marker sits in.
                if (jsonObject.getDoubleValue("playerPoint") > 0) {
                    FBMatchPlayerInfoActivity.startActivity(activity, info.getLong("matchId"), jsonObject.getLong("id"));
                } else {
                    FootballPlayerInfoActivity.startActivity(activity, jsonObject.getLong("id"), jsonObject.getString("playerLogo"), jsonObject.getString("name"), info.getString("homeLogo"), info.getString("homeName"), 0);
                }
            }
        });

        // Loads the photo scaled to iconW square with a circle crop; the same default avatar is
        // shown while loading and on error.
        com.bumptech.glide.RequestBuilder playerLogo = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this)
                .load(jsonObject.getString("playerLogo")).override(iconW, iconW)).placeholder(R.mipmap.no_login_user_logo)).error(R.mipmap.no_login_user_logo))
                .circleCrop();
        TransitionFactory transitionFactory = MyApp.lruCache;
        com.bumptech.glide.TransitionOptions transition = new DrawableTransitionOptions();
        transition.transition(transitionFactory);
        playerLogo.transition(transition);
        playerLogo.into(imageView);

        // The photo is hidden now and revealed later, staggered by its index.
        doAnim(imageView, index);

        SafeTextView textView = new SafeTextView(activity);
        ConstraintLayout.LayoutParams params1
                = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // The label is twice the photo's width and is centred under the photo through its
        // start/end constraints; 6 px of top margin.
        params1.matchConstraintPercentWidth = 0.2f;
        params1.startToStart = imageView.getId();
        params1.endToEnd = imageView.getId();
        params1.topToBottom = imageView.getId();
        params1.topMargin = 6;
        // The text colour has alpha 0x99, about 60% opacity, so names look dimmer than the rating
        // badge.
        textView.setTextColor(0x99ffffff);
        textView.setMaxLines(2);
        textView.setText(jsonObject.getString("name"));
        textView.setGravity(Gravity.CENTER);
        textView.setTextAppearance(activity, R.style.fontTextView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        layout.addView(textView, params1);
        doAnim(textView, index);

        // Rating badge only for ratings above 0; getDoubleValue yields 0 when the key is missing,
        // so unrated players get no badge.
        if (jsonObject.getDoubleValue("playerPoint") > 0) {
            SafeTextView pointTextView = new SafeTextView(activity);
            ConstraintLayout.LayoutParams pointParams
                    = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            pointParams.startToStart = imageView.getId();
            pointParams.topToTop = imageView.getId();
            // A start margin of 0.8 × iconW puts the badge on the photo's right edge; with iconW
            // 50 it starts 40 px in.
            pointParams.setMarginStart((int) (iconW * 0.8));
            pointTextView.setTextColor(Color.WHITE);
            pointTextView.setMaxLines(1);
            pointTextView.setText(jsonObject.getString("playerPoint"));
            pointTextView.setGravity(Gravity.CENTER);
            pointTextView.setTextAppearance(activity, R.style.fontTextView);
            pointTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            double score = jsonObject.getDouble("playerPoint") == null ? 0 : jsonObject.getDouble("playerPoint");
            // Five background bands chosen from the top down: ≥8, ≥7, ≥6.5, ≥6.0, else the last
            // one. For example, 6.8 fails ≥8 and ≥7 and takes the ≥6.5 band.
            int drawable = score >= 8 ? R.drawable.shape_c_100_00d22e : score >= 7 ? R.drawable.shape_c_100_84c200 : score >= 6.5 ? R.drawable.shape_c_100_df9525 : score >= 6.0 ? R.drawable.shape_c_100_e86c45 : R.drawable.shape_c_100_994949;
            pointTextView.setBackgroundResource(drawable);
            pointTextView.setPadding(10, 2, 10, 2);
            layout.addView(pointTextView, pointParams);
            doAnim(pointTextView, index);
        }

        // initZRNet sets eventArray for a player only when listPlayeEvent has an entry for the
        // player's id. The array is already limited to allowed types and to at most 8 items.
        JSONArray eventArray = jsonObject.getJSONArray("eventArray");
        if (AppUiUtils.isListNotEmpty(eventArray)) {
            // Event icons are 35% of the photo's width; iconW 50 gives 17 px.
            int eventIconW = (int) (iconW * 0.35);

            {
                LinearLayout iconLayout = new LinearLayout(activity);
                iconLayout.setOrientation(LinearLayout.HORIZONTAL);
                ConstraintLayout.LayoutParams buyParams
                        = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // Constrained to both the top and the bottom of the photo's bottom edge, so the
                // icon row is centred on that edge and overlaps it.
                buyParams.startToStart = imageView.getId();
                buyParams.endToEnd = imageView.getId();
                buyParams.topToBottom = imageView.getId();
                buyParams.bottomToBottom = imageView.getId();
                // holds only the last substitution event
                LinearLayout cardItem = new LinearLayout(activity);
                iconLayout.setOrientation(LinearLayout.HORIZONTAL);
                iconLayout.setGravity(Gravity.CENTER);
                // Ends 0.8 × iconW before the photo's right edge, at the photo's top. This puts
                // the substitution mark on the upper left, opposite the rating badge.
                ConstraintLayout.LayoutParams finalParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                finalParams.endToEnd = imageView.getId();
                finalParams.topToTop = imageView.getId();
                finalParams.setMarginEnd((int) (iconW * 0.8));

                // Types 1, 2, 3, 4, 7, 8 and 9 each append one icon. Type 11 fills cardItem, and
                // any other type, such as 21 or 31, draws nothing on the pitch.
                for (int i = 0; i < eventArray.size(); i++) {
                    JSONObject eventObject = eventArray.getJSONObject(i);
                    int eventType = eventObject.getInteger("eventType");
                    LinearLayout.LayoutParams itemParams;
                    ImageView iconImageView;
                    switch (eventType) {
                        case 3:  // 黄牌
                            iconImageView = new ImageView(activity);
                            itemParams
                                    = new LinearLayout.LayoutParams(eventIconW, eventIconW);
                            // Only icons after the first get a 10 px gap, so the row stays centred
                            // without a leading space.
                            if (iconLayout.getChildCount() > 0) {
                                itemParams.setMarginStart(10);
                            }
                            iconImageView.setImageResource(R.mipmap.fb_icon_yellowcare);
                            iconLayout.addView(iconImageView, itemParams);
                            break;

                        case 9:  // 两黄变红
                            iconImageView = new ImageView(activity);
                            itemParams
                                    = new LinearLayout.LayoutParams(eventIconW, eventIconW);
                            if (iconLayout.getChildCount() > 0) {
                                itemParams.setMarginStart(10);
                            }
                            iconImageView.setImageResource(R.mipmap.twoyellowtored_icon);
                            iconLayout.addView(iconImageView, itemParams);
                            break;

                        case 2: // 红牌
                            iconImageView = new ImageView(activity);
                            itemParams
                                    = new LinearLayout.LayoutParams(eventIconW, eventIconW);
                            if (iconLayout.getChildCount() > 0) {
                                itemParams.setMarginStart(10);
                            }
                            iconImageView.setImageResource(R.mipmap.fb_icon_redcare);
                            iconLayout.addView(iconImageView, itemParams);
                            break;

                        case 1: // 进球
                            iconImageView = new ImageView(activity);
                            itemParams
                                    = new LinearLayout.LayoutParams(eventIconW, eventIconW);
                            if (iconLayout.getChildCount() > 0) {
                                itemParams.setMarginStart(10);
                            }
                            iconImageView.setImageResource(R.mipmap.ic_event_1);
                            iconLayout.addView(iconImageView, itemParams);
                            break;

                        case 4:
                            iconImageView = new ImageView(activity);
                            itemParams
                                    = new LinearLayout.LayoutParams(eventIconW, eventIconW);
                            if (iconLayout.getChildCount() > 0) {
                                itemParams.setMarginStart(10);
                            }
                            iconImageView.setImageResource(R.mipmap.fb_icon_kick);
                            iconLayout.addView(iconImageView, itemParams);
                            break;

                        case 7: // dianqiu
                            iconImageView = new ImageView(activity);
                            itemParams
                                    = new LinearLayout.LayoutParams(eventIconW, eventIconW);
                            if (iconLayout.getChildCount() > 0) {
                                itemParams.setMarginStart(10);
                            }
                            iconImageView.setImageResource(R.mipmap.ic_event_dianqiu);
                            iconLayout.addView(iconImageView, itemParams);
                            break;

                        case 8: // wulong
                            iconImageView = new ImageView(activity);
                            itemParams
                                    = new LinearLayout.LayoutParams(eventIconW, eventIconW);
                            if (iconLayout.getChildCount() > 0) {
                                itemParams.setMarginStart(10);
                            }
                            iconImageView.setImageResource(R.mipmap.ic_event_wulong);
                            iconLayout.addView(iconImageView, itemParams);
                            break;

                        case 11: // 换人
                            LinearLayout.LayoutParams tempParams;

                            // Clearing first means a later type-11 event replaces an earlier one.
                            cardItem.removeAllViews();
                            // minute
                            SafeTextView minuteTextView = new SafeTextView(activity);
                            tempParams = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                            minuteTextView.setTextColor(Color.WHITE);
                            minuteTextView.setMaxLines(1);
                            // The minute gets an apostrophe, for example "67'".
                            minuteTextView.setText(eventObject.getString("eventMinute") + "'");
                            minuteTextView.setGravity(Gravity.CENTER);
                            minuteTextView.setTextAppearance(activity, R.style.fontTextView);
                            minuteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                            cardItem.addView(minuteTextView, tempParams);

                            // icon
                            ImageView imageView2 = new ImageView(activity);
                            tempParams = new LinearLayout.LayoutParams(eventIconW, eventIconW);
                            tempParams.setMarginStart(5);
                            cardItem.addView(imageView2, tempParams);
                            // Status 1 chooses the zr_down icon; any other status chooses zr_up.
                            imageView2.setImageResource(eventObject.getInteger("status") == 1 ? R.mipmap.zr_down : R.mipmap.zr_up);
                            break;
                    }
                }

                // Both containers are added even when no icon went into them, and both are
                // animated with the same delay as the photo.
                layout.addView(iconLayout, buyParams);
                doAnim(iconLayout, index);
                layout.addView(cardItem, finalParams);
                doAnim(cardItem, index);
            }
        }
    }

    /**
     * Hides the view at once and posts ScaleResetRunnable with a delay of index × 50 ms, for
     * example 200 ms for index 4. INVISIBLE keeps the view's layout space, so constraints on it
     * still resolve.
     */
    private void doAnim(View view, int index) {
        view.setVisibility(View.INVISIBLE);
        view.post(new ScaleResetRunnable(this, view, index * 50L));
    }

    /**
     * Builds the bench rows. It takes every home and away player whose type is not 1 and sorts
     * each side by rating, highest first. Then it pairs the sides by position into {"home",
     * "away"} objects. When both lineup lists are empty, null goes to the adapter, and the adapter
     * shows its empty view.
     */
    private void initTB() {
        if (matchLineupVO == null) {
            return;
        }
        JSONArray homeList = matchLineupVO.getJSONArray("homeLineupList");
        JSONArray awayList = matchLineupVO.getJSONArray("awayLineupList");

        // A missing list is treated as empty, so one side without data still produces rows for the
        // other side.
        if (homeList == null) {
            homeList = new JSONArray();
        }

        if (awayList == null) {
            awayList = new JSONArray();
        }

        List<JSONObject> dataList = null;
        if (AppUiUtils.isListNotEmpty(homeList) || AppUiUtils.isListNotEmpty(awayList)) {
            List<JSONObject> homeAList = new ArrayList<>();
            List<JSONObject> awayAList = new ArrayList<>();

            for (int i = 0; i < homeList.size(); i++) {
                JSONObject jsonObject = homeList.getJSONObject(i);
                // Type 1 players go to the pitch or the SF list, so this list gets everyone else.
                if (jsonObject.getInteger("type") != 1) {
                    homeAList.add(jsonObject);
                }
            }
            for (int i = 0; i < awayList.size(); i++) {
                JSONObject jsonObject = awayList.getJSONObject(i);
                if (jsonObject.getInteger("type") != 1) {
                    awayAList.add(jsonObject);
                }
            }

            // The arguments are swapped to sort in descending order. A missing rating counts as 0
            // and sinks. Collections.sort is stable, so equal ratings keep the server's order.
            Collections.sort(homeAList, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    return Double.compare(o2.getDoubleValue("playerPoint"), o1.getDoubleValue("playerPoint"));
                }
            });

            Collections.sort(awayAList, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    return Double.compare(o2.getDoubleValue("playerPoint"), o1.getDoubleValue("playerPoint"));
                }
            });

            // There is one row per player on the longer side. With 9 home and 7 away, rows 7 and 8
            // have only a "home" key, and the adapter blanks their away half.
            int max = Math.max(homeAList.size(), awayAList.size());
            dataList = new ArrayList<>(max);

            for (int i = 0; i < max; i++) {
                JSONObject item = new JSONObject();
                if (i < homeAList.size()) {

                    // The original player object goes into the row, so a click on the row opens
                    // that same object.
                    item.getInnerMap().put("home", homeAList.get(i));
                }

                if (i < awayAList.size()) {
                    item.getInnerMap().put("away", awayAList.get(i));
                }

                dataList.add(item);
            }
        }
        tbAdapter.setNewData(dataList);
    }

    /**
     * Same pairing as initTB but for type 1 starters. It is used only when the pitch cannot be
     * drawn. It also writes the formation title, which is filled only when both formations are
     * non-empty.
     */
    private void initSF() {
        if (matchLineupVO == null) {
            return;
        }
        // 首发阵型
        {
            StringBuilder builder = new StringBuilder();
            if (AppUiUtils.isNonEmptyString(matchLineupVO.getString("homeFormation"))
                    && AppUiUtils.isNonEmptyString(matchLineupVO.getString("awayFormation"))) {
                // Produces, for example, "<b>4-4-2</b> vs <b>4-3-3</b>"; Html.fromHtml below turns
                // the tags into bold text.
                builder.append("<b>").append(matchLineupVO.getString("homeFormation")).append("</b>").append(" vs ").append("<b>").append(matchLineupVO.getString("awayFormation")).append("</b>");

            }
            AppUiUtils.setText(this, R.id.sfzx, Html.fromHtml(builder.toString()));

        }

        JSONArray homeList = matchLineupVO.getJSONArray("homeLineupList");
        JSONArray awayList = matchLineupVO.getJSONArray("awayLineupList");

        if (homeList == null) {
            homeList = new JSONArray();
        }

        if (awayList == null) {
            awayList = new JSONArray();
        }

        List<JSONObject> dataList = null;
        if (AppUiUtils.isListNotEmpty(homeList) || AppUiUtils.isListNotEmpty(awayList)) {
            List<JSONObject> homeAList = new ArrayList<>();
            List<JSONObject> awayAList = new ArrayList<>();

            for (int i = 0; i < homeList.size(); i++) {
                JSONObject jsonObject = homeList.getJSONObject(i);
                if (jsonObject.getInteger("type") == 1) {
                    homeAList.add(jsonObject);
                }
            }
            for (int i = 0; i < awayList.size(); i++) {
                JSONObject jsonObject = awayList.getJSONObject(i);
                if (jsonObject.getInteger("type") == 1) {
                    awayAList.add(jsonObject);
                }
            }

            Collections.sort(homeAList, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    return Double.compare(o2.getDoubleValue("playerPoint"), o1.getDoubleValue("playerPoint"));
                }
            });

            Collections.sort(awayAList, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    return Double.compare(o2.getDoubleValue("playerPoint"), o1.getDoubleValue("playerPoint"));
                }
            });

            int max = Math.max(homeAList.size(), awayAList.size());
            dataList = new ArrayList<>(max);

            for (int i = 0; i < max; i++) {
                JSONObject item = new JSONObject();
                if (i < homeAList.size()) {

                    item.getInnerMap().put("home", homeAList.get(i));
                }

                if (i < awayAList.size()) {
                    item.getInnerMap().put("away", awayAList.get(i));
                }

                dataList.add(item);
            }
        }
        sfAdapter.setNewData(dataList);
    }

    /**
     * Builds injury rows from dataST by pairing the home and away injury lists by position, in
     * server order, with no filter and no sort. When both lists are empty, the adapter gets null
     * and shows its empty view.
     */
    private void initST() {
        if (dataST == null) {
            return;
        }
        JSONArray homeList = dataST.getJSONArray("homeInjuryList");
        JSONArray awayList = dataST.getJSONArray("awayInjuryList");

        if (homeList == null) {
            homeList = new JSONArray();
        }

        if (awayList == null) {
            awayList = new JSONArray();
        }

        List<JSONObject> dataList = null;
        if (AppUiUtils.isListNotEmpty(homeList) || AppUiUtils.isListNotEmpty(awayList)) {
            List<JSONObject> homeAList = new ArrayList<>();
            List<JSONObject> awayAList = new ArrayList<>();

            for (int i = 0; i < homeList.size(); i++) {
                homeAList.add(homeList.getJSONObject(i));
            }
            for (int i = 0; i < awayList.size(); i++) {
                awayAList.add(awayList.getJSONObject(i));
            }

            int max = Math.max(homeAList.size(), awayAList.size());
            dataList = new ArrayList<>(max);

            for (int i = 0; i < max; i++) {
                JSONObject item = new JSONObject();
                if (i < homeAList.size()) {

                    item.getInnerMap().put("home", homeAList.get(i));
                }

                if (i < awayAList.size()) {
                    item.getInnerMap().put("away", awayAList.get(i));
                }

                dataList.add(item);
            }
        }
        stAdapter.setNewData(dataList);
    }

    /**
     * Maps a one-letter position code, in any case, to a localized name. Null gives an empty
     * string and an unknown code is returned unchanged. For example, "g" gives the goalkeeper
     * string and "CB" stays "CB".
     */
    public static String getPositionString(Context context, String desc) {
        if (desc == null) {
            return "";
        }
        switch (desc.toUpperCase()) {
            case "D":
                return context.getResources().getString(R.string.defender);
            case "M":
                return context.getResources().getString(R.string.midfielders);
            case "F":
                return context.getResources().getString(R.string.strikers);
            case "G":
                return context.getResources().getString(R.string.goalkeeper);
        }
        return desc;
    }

    /**
     * Copies twelve summary fields from the given match into a new object and stores it as the
     * JSON string argument "data". A null match leaves the bundle without "data".
     */
    public static FragmentFootballZhenRong newInstance(JSONObject info) {
        FragmentFootballZhenRong fragment = new FragmentFootballZhenRong();
        Bundle bundle = new Bundle();
        if (info != null) {
            JSONObject object = new JSONObject();
            object.getInnerMap().put("matchId", info.get("matchId"));
            object.getInnerMap().put("homeId", info.get("homeId"));
            object.getInnerMap().put("homeLogo", info.get("homeLogo"));
            object.getInnerMap().put("homeName", info.get("homeName"));
            object.getInnerMap().put("awayId", info.get("awayId"));
            object.getInnerMap().put("awayLogo", info.get("awayLogo"));
            object.getInnerMap().put("awayName", info.get("awayName"));
            object.getInnerMap().put("mainLeagueColor", info.get("mainLeagueColor"));
            object.getInnerMap().put("leagueName", info.get("leagueName"));
            object.getInnerMap().put("status", info.get("status"));
            object.getInnerMap().put("score", info.get("score"));
            object.getInnerMap().put("matchTimeInMillis", info.get("matchTimeInMillis"));
            bundle.putString("data", object.toJSONString());
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parses the argument back into `info` on every creation, so a recreated fragment gets the
        // same match summary.
        info = JSON.parseObject(getArgs().getString("data"));
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_football_zhen_rong, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is removed here and again in onDestroy. LocalBroadcastManager returns at
        // once for a receiver it no longer holds, so the second call does nothing.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
    }

    /**
     * Loads lazily: the first time the page becomes visible, it waits 300 ms on the decor view,
     * then shows the spinner and starts the lineup request.
     */
    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUiUtils.startRefresh(FragmentFootballZhenRong.this.refreshLayout, null);
                FragmentFootballZhenRong.this.initNet();
            }
        }, 300L);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // A pull re-runs the whole lineup load, and that load also re-fetches the injury list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FragmentFootballZhenRong.this.initNet();
            }
        });

        // Logos and names appear in two places, the page header and the tab bar. They are set only
        // when match info exists; otherwise these views keep their layout defaults.
        if (info != null) {
            ImageView homeLogoIv = (ImageView) findViewById(R.id.homeLogo);
            RequestManager homeLogoRequests = com.bumptech.glide.Glide.with(this);
            com.bumptech.glide.RequestBuilder homeLogo = (com.bumptech.glide.RequestBuilder) GlideLoader.load(info, "homeLogo", homeLogoRequests, R.mipmap.fb_team_default);
            TransitionFactory transitionFactory = MyApp.lruCache;
            com.bumptech.glide.TransitionOptions homeTransition = new DrawableTransitionOptions();
            homeTransition.transition(transitionFactory);
            homeLogo.transition(homeTransition);
            homeLogo.into(homeLogoIv);

            ImageView awayLogoIv = (ImageView) findViewById(R.id.awayLogo);
            RequestManager awayLogoRequests = com.bumptech.glide.Glide.with(this);
            com.bumptech.glide.RequestBuilder awayLogo = (com.bumptech.glide.RequestBuilder) GlideLoader.load(info, "awayLogo", awayLogoRequests, R.mipmap.fb_team_default);
            com.bumptech.glide.TransitionOptions awayTransition = new DrawableTransitionOptions();
            awayTransition.transition(transitionFactory);
            awayLogo.transition(awayTransition);
            awayLogo.into(awayLogoIv);

            // tabBar
            {
                ImageView headIv = (ImageView) findViewById(R.id.homeLogoTB);
                RequestManager homeTBRequests = com.bumptech.glide.Glide.with(this);
                com.bumptech.glide.RequestBuilder homeLogoTB = (com.bumptech.glide.RequestBuilder) GlideLoader.load(info, "homeLogo", homeTBRequests, R.mipmap.fb_team_default);
                com.bumptech.glide.TransitionOptions homeTBTransition = new DrawableTransitionOptions();
                homeTBTransition.transition(transitionFactory);
                homeLogoTB.transition(homeTBTransition);
                homeLogoTB.into(headIv);
                headIv = (ImageView) findViewById(R.id.awayLogoTB);
                RequestManager awayTBRequests = com.bumptech.glide.Glide.with(this);
                com.bumptech.glide.RequestBuilder awayLogoTB = (com.bumptech.glide.RequestBuilder) GlideLoader.load(info, "awayLogo", awayTBRequests, R.mipmap.fb_team_default);
                com.bumptech.glide.TransitionOptions awayTBTransition = new DrawableTransitionOptions();
                awayTBTransition.transition(transitionFactory);
                awayLogoTB.transition(awayTBTransition);
                awayLogoTB.into(headIv);

                AppUiUtils.setText(this, R.id.homeName2, info.getString("homeName"));
                AppUiUtils.setText(this, R.id.awayName2, info.getString("awayName"));
                AppUiUtils.setText(this, R.id.homeNameTB, info.getString("homeName"));
                AppUiUtils.setText(this, R.id.awayNameTB, info.getString("awayName"));
            }
        }

        // Hidden until a lineup response has a starter whose x or y is 0.
        showFa = findViewById(R.id.shouFa);
        showFa.setVisibility(View.GONE);

        shareShouFa = findViewById(R.id.shareShouFa);
        // Renders the hidden header and the pitch into one bitmap. The bitmap is as wide as the
        // pitch and as tall as the pitch plus the header. Both views must be laid out:
        // Bitmap.createBitmap throws IllegalArgumentException for a width or height of 0.
        shareShouFa.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onClick(View view) {
                View headContent = findViewById(R.id.headContentHide);
                View qiuChangView = findViewById(R.id.qiuChangView);
                View bgView = findViewById(R.id.bgIv);

                Paint paint = new Paint();
                paint.setAntiAlias(true);

                int drawWidth = qiuChangView.getWidth();
                int drawHeight = qiuChangView.getHeight() + headContent.getHeight();

                // setup canvas
                final Bitmap bitmap = Bitmap.createBitmap(
                        drawWidth, drawHeight, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);

                headContent.draw(canvas);
                // The header is drawn at the top. Shifting the canvas down by the header's height
                // makes the background and the pitch draw below it, both from the same origin.
                canvas.translate(0, headContent.getHeight());

                bgView.draw(canvas);

                // draw qiuchang
                qiuChangView.draw(canvas);

                // Compresses and writes the JPEG off the main thread. onPostExecute then runs back
                // on the main thread to start the share request.
                AsyncTask<Void, Void, File> task = new AsyncTask<Void, Void, File>() {
                    @Override
                    protected File doInBackground(Void... voids) {
                        FileOutputStream fos = null;
                        // The file goes in the app-specific Pictures folder and is named by the
                        // current time in milliseconds, for example "1700000000000.jpg".
                        File f2 = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");

                        try {
                            fos = new FileOutputStream(f2);
                            // JPEG quality is 90. The bitmap is recycled right after compressing,
                            // so nothing may draw or read it later.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                            bitmap.recycle();

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (null != fos) {
                                try {
                                    fos.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Returns the file even when writing failed; onPostExecute checks that it
                        // exists before sharing.
                        return f2;
                    }

                    @Override
                    protected void onPostExecute(File file) {
                        // Sends "getMemberShareContent" with shareObjType 2 and the match id.
                        // ShareLineupCallback gets the saved file with the response.
                        if (file != null && file.exists()) {
                            JSONObject object = MainActivity.createCommonForNet(activity, "getMemberShareContent");
                            object.getInnerMap().put("shareObjType", 2);
                            object.getInnerMap().put("shareObjId", info.getLong("matchId"));
                            String params = object.toJSONString();
                            PostStringRequest request = new PostStringRequest("https://api.matchdata.example/league/data"
                                    , null, null, null, params, null, 0);
                            new HttpClient(request).enqueue(new ShareLineupCallback(FragmentFootballZhenRong.this, file));
                        }
                    }
                };
                task.execute();
            }
        });

        // Three lists are set up with two adapter classes: TBAdapter for the bench and the
        // starters, STAdapter for injuries.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.tb_recyclerView);
        tbAdapter = new TBAdapter();
        tbAdapter.bindToRecyclerView(recyclerView);
        // setNewData(null) or an empty list shows this empty layout instead of rows.
        tbAdapter.setEmptyView(R.layout.layout_empty);

        // recyclerView
        {

            // 首发
            recyclerView = (RecyclerView) findViewById(R.id.sf_recyclerView);
            sfAdapter = new TBAdapter();
            sfAdapter.bindToRecyclerView(recyclerView);
            sfAdapter.setEmptyView(R.layout.layout_empty);

            // 伤停
            recyclerView = (RecyclerView) findViewById(R.id.st_recyclerView);
            stAdapter = new STAdapter();
            stAdapter.bindToRecyclerView(recyclerView);
            stAdapter.setEmptyView(R.layout.layout_empty);

        }

        // animate
        contentLayout = findViewById(R.id.contentLayout);
        // The content and the pitch start invisible. firstShow fades the content in, and a lineup
        // response with full coordinates fades the pitch in.
        contentLayout.setAlpha(0);
        View qiuChangLayout = findViewById(R.id.qiuChangLayout);
        qiuChangLayout.setAlpha(0);
        qiuChangLayout.setVisibility(View.GONE);

        // Fills the hidden header from the initial info before the receiver is registered, so it
        // is never blank.
        notifyInfoChanged();

        IntentFilter filter = new IntentFilter("ACTION_ON_NEW_MATCH_INFO");
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter);
    }

    /**
     * Fills the hidden header (headContentHide), which is kept INVISIBLE and is drawn only into
     * the share bitmap. It sets the league, logos and names, the main score, a bracketed list of
     * extra scores and a block that depends on status. It runs from onViewCreated and from the
     * broadcast receiver.
     */
    private void notifyInfoChanged() {
        final HashMap<String, String> mimeTypes = AppUiUtils.mimeTypes;
        View headContentHide = null;
        try {
            // requireView throws when the fragment has no view, for example when a broadcast
            // arrives between views; the catch turns that into a null check.
            headContentHide = requireView().findViewById(R.id.headContentHide);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (headContentHide != null) {
            headContentHide.setVisibility(View.INVISIBLE);
        }
        if (info != null) {
            View view = getView();
            if (view != null) {
                view = view.findViewById(R.id.headContentHide);
                if (view != null) {
                    // A solid background, so the header area of the shared image is not left to
                    // whatever RGB_565 makes of a transparent pixel.
                    view.setBackgroundColor(Color.DKGRAY);
                }
            }
            AppUiUtils.setText(this, R.id.leagueNameHide, info.getString("leagueName"));

            ImageView homeLogoIvHide = (ImageView) findViewById(R.id.homeLogoHide);
            RequestManager homeRequests = com.bumptech.glide.Glide.with(this);
            ((com.bumptech.glide.RequestBuilder) GlideLoader.load(info, "homeLogo", homeRequests, R.mipmap.fb_team_default)).into(homeLogoIvHide);
            ImageView awayLogoIvHide = (ImageView) findViewById(R.id.awayLogoHide);
            RequestManager awayRequests = com.bumptech.glide.Glide.with(this);
            ((com.bumptech.glide.RequestBuilder) GlideLoader.load(info, "awayLogo", awayRequests, R.mipmap.fb_team_default)).into(awayLogoIvHide);
            AppUiUtils.setText(this, R.id.homeNameHide, info.getString("homeName"));
            AppUiUtils.setText(this, R.id.awayNameHide, info.getString("awayName"));

            TextView hengHide = (TextView) findViewById(R.id.hengHide);

            // score[1] holds the main score as "home:away". For example, "2:1" gives "2" and "1".
            // Without it both sides stay "0". A value without ":" throws, and the catch keeps the
            // defaults.
            JSONArray score = info.getJSONArray("score");
            String hScore = "0", aScore = "0";
            if (score != null && score.size() > 1) {
                try {
                    String s = score.getString(1);
                    hScore = s.split(":")[0];
                    aScore = s.split(":")[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Builds extras from score[0], score[2] and score[3], labelled with the ht_score,
            // ot_score and pen_score strings. Each one is in its own try, so an index past the end
            // of the array or a malformed entry is skipped alone.
            String bfScore = "";
            if (AppUiUtils.isListNotEmpty(score)) {
                StringBuilder builder = new StringBuilder();
                try {
                    String s = score.getString(0);
                    if (AppUiUtils.isNonEmptyString(s)) {
                        String hScore2 = s.split(":")[0];
                        String aScore2 = s.split(":")[1];
                        builder.append(getStringSafe(R.string.ht_score)).append(getStringSafe(R.string.colon)).append(hScore2).append("-").append(aScore2).append(getStringSafe(R.string.comma));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String s = score.getString(2);
                    if (AppUiUtils.isNonEmptyString(s)) {
                        String hScore2 = s.split(":")[0];
                        String aScore2 = s.split(":")[1];
                        builder.append(getStringSafe(R.string.ot_score)).append(getStringSafe(R.string.colon)).append(hScore2).append("-").append(aScore2).append(getStringSafe(R.string.comma));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String s = score.getString(3);
                    if (AppUiUtils.isNonEmptyString(s)) {
                        String hScore2 = s.split(":")[0];
                        String aScore2 = s.split(":")[1];
                        builder.append(getStringSafe(R.string.pen_score)).append(getStringSafe(R.string.colon)).append(hScore2).append("-").append(aScore2).append(getStringSafe(R.string.comma));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (builder.length() > 0) {
                    // Drops the last char, the trailing comma string when that string is one char,
                    // then wraps the rest in brackets. For example, one half-time part "1-0"
                    // becomes "(" + ht label + colon + "1-0" + ")".
                    builder.deleteCharAt(builder.length() - 1);
                    builder.insert(0, "(");
                    builder.append(")");
                }
                bfScore = builder.toString();
            }

            // toLocalStatus folds the server status into four display cases, 0 to 3. A value
            // outside them leaves the header fields as they were.
            int status = FragmentMainFootballPage.toLocalStatus(info.getInteger("status"));
            switch (status) {
                case 0: { // 进行中
                    AppUiUtils.setText(this, R.id.scoreTextBottomHide, getStringSafe(R.string.live));
                    AppUiUtils.setVisible(this, R.id.timeAnimHide, true);
                    AppUiUtils.setTextColor(this, R.id.scoreTextTopHide, 0xFFFFF500);
                    // Uses the raw server status: 9 shows the penalty label, and any other status
                    // shows elapsedTime. The leading space is part of the text.
                    AppUiUtils.setText(this, R.id.scoreTextTopHide, " " + (info.getInteger("status") == 9 ? getStringSafe(R.string.penalty) : info.getString("elapsedTime")));

                    AppUiUtils.setTextColor(this, R.id.homeScoreHide, 0xFFFFF500);
                    AppUiUtils.setText(this, R.id.homeScoreHide, hScore);
                    AppUiUtils.setTextColor(this, R.id.awayScoreHide, 0xFFFFF500);
                    AppUiUtils.setText(this, R.id.awayScoreHide, aScore);

                    AppUiUtils.setTextColor(this, R.id.hengHide, 0xFFFFF500);
                    hengHide.getPaint().setStrikeThruText(false);
                    AppUiUtils.setText(this, R.id.hengHide, "-");

                    AppUiUtils.setText(this, R.id.bfHide, bfScore);
                    break;
                }
                case 1: { // 未开始
                    AppUiUtils.setText(this, R.id.scoreTextBottomHide, getStringSafe(R.string.will));
                    AppUiUtils.setVisible(this, R.id.timeAnimHide, false);
                    AppUiUtils.setTextColor(this, R.id.scoreTextTopHide, 0x80ffffff);
                    // Before kick-off the top line shows the date and the middle shows HH:mm
                    // instead of a dash, with no scores.
                    AppUiUtils.setText(this, R.id.scoreTextTopHide, AppUiUtils.formatTime(info.getLong("matchTimeInMillis"), getStringSafe(R.string.date_format_2)));

                    AppUiUtils.setText(this, R.id.homeScoreHide, "");
                    AppUiUtils.setText(this, R.id.awayScoreHide, "");

                    AppUiUtils.setTextColor(this, R.id.hengHide, 0xffffffff);
                    hengHide.getPaint().setStrikeThruText(false);
                    AppUiUtils.setText(this, R.id.hengHide, AppUiUtils.formatTime(info.getLong("matchTimeInMillis"), "HH:mm"));
                    AppUiUtils.setText(this, R.id.bfHide, "");
                    break;
                }
                case 2: { // 已完场
                    AppUiUtils.setText(this, R.id.scoreTextBottomHide, getStringSafe(R.string.finish_status));
                    AppUiUtils.setVisible(this, R.id.timeAnimHide, false);
                    AppUiUtils.setTextColor(this, R.id.scoreTextTopHide, 0x80ffffff);
                    // A finished match shows date plus time on top and the final score with the
                    // bracketed extras.
                    AppUiUtils.setText(this, R.id.scoreTextTopHide, AppUiUtils.formatTime(info.getLong("matchTimeInMillis"), getStringSafe(R.string.date_format_2) + " HH:mm"));

                    AppUiUtils.setTextColor(this, R.id.homeScoreHide, 0xffffffff);
                    AppUiUtils.setText(this, R.id.homeScoreHide, hScore);
                    AppUiUtils.setTextColor(this, R.id.awayScoreHide, 0xffffffff);
                    AppUiUtils.setText(this, R.id.awayScoreHide, aScore);

                    AppUiUtils.setTextColor(this, R.id.hengHide, 0xffffffff);
                    hengHide.getPaint().setStrikeThruText(false);
                    AppUiUtils.setText(this, R.id.hengHide, "-");

                    AppUiUtils.setText(this, R.id.bfHide, bfScore);
                    break;
                }
                // Every other status shows the status text from FragmentMainFootballPage. It hides
                // the scores and strikes through the kick-off time.
                case 3: {
                    AppUiUtils.setText(this, R.id.scoreTextBottomHide, FragmentMainFootballPage.getStatusText(activity, info.getInteger("status")));
                    AppUiUtils.setVisible(this, R.id.timeAnimHide, false);
                    AppUiUtils.setTextColor(this, R.id.scoreTextTopHide, 0x80ffffff);
                    AppUiUtils.setText(this, R.id.scoreTextTopHide, AppUiUtils.formatTime(info.getLong("matchTimeInMillis"), getStringSafe(R.string.date_format_2)));

                    AppUiUtils.setText(this, R.id.homeScoreHide, "");
                    AppUiUtils.setText(this, R.id.awayScoreHide, "");

                    AppUiUtils.setTextColor(this, R.id.hengHide, 0xffffffff);
                    hengHide.getPaint().setStrikeThruText(true);
                    AppUiUtils.setText(this, R.id.hengHide, AppUiUtils.formatTime(info.getLong("matchTimeInMillis"), "HH:mm"));
                    AppUiUtils.setText(this, R.id.bfHide, "");
                    break;
                }
            }
        }
    }

    private void tryRefresh() {

    }

    /**
     * Fades the content to full opacity over 200 ms. The alpha check makes later refreshes skip
     * the fade.
     */
    private void firstShow() {
        if (contentLayout.getAlpha() < 1) {
            AppUiUtils.animateAlpha(contentLayout, 1, 200, null);
        }
    }

    /**
     * Without match info it only stops the spinner, so a pull on an empty page does not spin
     * forever. With info, the lineup request runs and starts the injury request itself.
     */
    private void initNet() {
        if (info == null) {
            AppUiUtils.stopRefresh(refreshLayout);
        } else {
            initZRNet();
        }
    }

    /**
     * Posts "getMatchInjury" for the match. parseNetworkResponse turns code "2" into "1", so both
     * count as success. Only then is `data` stored in dataST and the injury list rebuilt. A null
     * result shows a network toast, and other codes change nothing.
     */
    private void initSTNet() {
        if (info == null) {
            return;
        }

        JSONObject object = MainActivity.createCommonForNet(activity, "getMatchInjury");
        object.getInnerMap().put("matchId", info.getLong("matchId"));
        String params = object.toJSONString();
        PostStringRequest request = new PostStringRequest("https://api.matchdata.example/league/data"
                , null, null, null, params, null, 0);

        HttpClient client = new HttpClient(request);
        client.enqueue(new Callback() {
            @Override
            public void onResponse(Object result, int id) {
                JSONObject response = (JSONObject) result;
                if (response != null) {
                    if ("1".equals(response.getString("code"))) {
                        FragmentFootballZhenRong.this.dataST = response.getJSONObject("data");
                        if (FragmentFootballZhenRong.this.dataST != null) {
                            initST();
                        }
                    }
                } else {
                    showToast(AppConstants.NETWORK_ERROR_MESSAGE);
                }
            }

            @Override
            public void onBefore(int id) {
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                showToast(AppConstants.NETWORK_ERROR_MESSAGE);
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                JSONObject jsonObject = JSON.parseObject(response.body().string());
                // After this rewrite onResponse checks for code "1" alone, which covers both
                // codes.
                if ("2".equals(jsonObject.getString("code"))) {
                    jsonObject.getInnerMap().put("code", "1");
                }
                return jsonObject;
            }
        });
    }

    /**
     * Posts "getMatchLineup" for the match and works through data.matchLineupVO. It fills the team
     * rows and the age, value and height rows, filters each player's events, checks the starters'
     * coordinates, and then fades in the pitch or shows the starters list. The bench list is
     * rebuilt in every case.
     */
    private void initZRNet() {
        if (info == null) {
            return;
        }

        JSONObject object = MainActivity.createCommonForNet(activity, "getMatchLineup");
        object.getInnerMap().put("matchId", info.getLong("matchId"));
        String params = object.toJSONString();
        PostStringRequest request = new PostStringRequest("https://api.matchdata.example/league/data"
                , null, null, null, params, null, 0);

        HttpClient client = new HttpClient(request);
        client.enqueue(new Callback() {
            @Override
            public void onResponse(Object result, int id) {
                JSONObject response = (JSONObject) result;
                if (response != null) {
                    JSONObject data = response.getJSONObject("data");
                    if (data != null) {
                        // Stored even when null. A later response without a lineup leaves initTB
                        // and initSF doing nothing, so the old lists stay.
                        matchLineupVO = data.getJSONObject("matchLineupVO");

                        if (matchLineupVO != null) {
                            AppUiUtils.setText(FragmentFootballZhenRong.this, R.id.homeName, matchLineupVO.getString("homeTeamName"));
                            AppUiUtils.setText(FragmentFootballZhenRong.this, R.id.homeFormation, matchLineupVO.getString("homeFormation"));
                            AppUiUtils.setText(FragmentFootballZhenRong.this, R.id.awayName, matchLineupVO.getString("awayTeamName"));
                            AppUiUtils.setText(FragmentFootballZhenRong.this, R.id.awayFormation, matchLineupVO.getString("awayFormation"));

                            // 阵容
                            {
                                // 年龄、身高、身价
                                if (AppUiUtils.isNonEmptyString(matchLineupVO.getString("homePlayerAge"))) {
                                    // The age string goes through the x_ages format; without an
                                    // age, the text is cleared.
                                    AppUiUtils.setText(FragmentFootballZhenRong.this, R.id.homeAgeAvg, String.format(getStringSafe(R.string.x_ages), matchLineupVO.getString("homePlayerAge")));
                                } else {
                                    AppUiUtils.setText(FragmentFootballZhenRong.this, R.id.homeAgeAvg, "");
                                }

                                if (AppUiUtils.isNonEmptyString(matchLineupVO.getString("awayPlayerAge"))) {
                                    AppUiUtils.setText(FragmentFootballZhenRong.this, R.id.awayAgeAvg, String.format(getStringSafe(R.string.x_ages), matchLineupVO.getString("awayPlayerAge")));
                                } else {
                                    AppUiUtils.setText(FragmentFootballZhenRong.this, R.id.awayAgeAvg, "");
                                }

                                // The age row is hidden only when both teams lack an age; it is
                                // never shown again within this fragment.
                                if (TextUtils.isEmpty(matchLineupVO.getString("homePlayerAge")) && TextUtils.isEmpty(matchLineupVO.getString("awayPlayerAge"))) {
                                    AppUiUtils.setVisible(FragmentFootballZhenRong.this, R.id.nianLingView, false);
                                }

                                // A value above 0 is formatted by MainActivity.getShenJiaText in
                                // the given currency; otherwise "0M" is shown.
                                if (matchLineupVO.getDouble("homeMarketValue") > 0) {
                                    AppUiUtils.setText(FragmentFootballZhenRong.this, R.id.homeQiuDuiShenJia, MainActivity.getShenJiaText(activity, matchLineupVO.getDouble("homeMarketValue"), matchLineupVO.getString("marketValueCurrency")));
                                } else {
                                    AppUiUtils.setText(FragmentFootballZhenRong.this, R.id.homeQiuDuiShenJia, "0M");
                                }

                                if (matchLineupVO.getDouble("awayMarketValue") > 0) {
                                    AppUiUtils.setText(FragmentFootballZhenRong.this, R.id.awayQiuDuiShenJia, MainActivity.getShenJiaText(activity, matchLineupVO.getDouble("awayMarketValue"), matchLineupVO.getString("marketValueCurrency")));
                                } else {
                                    AppUiUtils.setText(FragmentFootballZhenRong.this, R.id.awayQiuDuiShenJia, "0M");
                                }

                                // The value row is hidden only when both values are exactly 0.
                                if (matchLineupVO.getDouble("homeMarketValue") == 0 && matchLineupVO.getDouble("awayMarketValue") == 0) {
                                    AppUiUtils.setVisible(FragmentFootballZhenRong.this, R.id.shenJiaView, false);
                                }

                                if (matchLineupVO.getDouble("homePlayerHeight") > 0) {
                                    // getInteger truncates the stored number, so a height of 181.6
                                    // shows as "181cm".
                                    AppUiUtils.setText(FragmentFootballZhenRong.this, R.id.homePingJunShenGao, matchLineupVO.getInteger("homePlayerHeight") + "cm");
                                } else {
                                    AppUiUtils.setText(FragmentFootballZhenRong.this, R.id.homePingJunShenGao, "");
                                }

                                if (matchLineupVO.getDouble("awayPlayerHeight") > 0) {
                                    AppUiUtils.setText(FragmentFootballZhenRong.this, R.id.awayPingJunShenGao, matchLineupVO.getInteger("awayPlayerHeight") + "cm");
                                } else {
                                    AppUiUtils.setText(FragmentFootballZhenRong.this, R.id.awayPingJunShenGao, "");
                                }

                                if (matchLineupVO.getDouble("homePlayerHeight") == 0 && matchLineupVO.getDouble("awayPlayerHeight") == 0) {
                                    AppUiUtils.setVisible(FragmentFootballZhenRong.this, R.id.shenGaoView, false);
                                }

                            }

                            // Stays true only while every type 1 starter on both sides has
                            // non-zero x and y; it chooses the pitch view over the starters list.
                            boolean isOK = true;
                            JSONArray homeList = matchLineupVO.getJSONArray("homeLineupList");
                            JSONArray awayList = matchLineupVO.getJSONArray("awayLineupList");

                            // Maps each player id, as a string key, to that player's event array.
                            JSONObject listPlayeEvent = matchLineupVO.getJSONObject("listPlayeEvent");

                            // event types that have an icon in EventAdapter
                            List<Integer> allowType = new ArrayList<>();
                            allowType.add(1);
                            allowType.add(2);
                            allowType.add(3);
                            allowType.add(4);
                            allowType.add(7);
                            allowType.add(8);
                            allowType.add(9);
                            allowType.add(11);
                            allowType.add(21);
                            allowType.add(31);

                            // Without this map no player gets an eventArray, and the pitch and
                            // lists show no events.
                            if (listPlayeEvent != null) {

                                if (AppUiUtils.isListNotEmpty(homeList)) {
                                    for (int i = 0; i < homeList.size(); i++) {
                                        JSONObject object = homeList.getJSONObject(i);
                                        JSONArray eventArray = listPlayeEvent.getJSONArray(object.getString("id"));
                                        if (eventArray != null) {
                                            // Removes, in place in the response array, every event
                                            // whose type is not in allowType. Null entries stay in
                                            // the array at this step.
                                            Iterator<Object> iterator = eventArray.iterator();
                                            while (iterator.hasNext()) {
                                                JSONObject eventItem = (JSONObject) iterator.next();
                                                if (eventItem != null && !allowType.contains(eventItem.getInteger("eventType"))) {
                                                    iterator.remove();
                                                }
                                            }
                                            // Copies at most the first 8 entries that remain. A
                                            // null entry or one with an empty eventType counts
                                            // toward the 8 but is not copied. For example, 10
                                            // allowed events keep the first 8.
                                            JSONArray datas = new JSONArray();
                                            for (int j = 0, len = Math.min(8, eventArray.size()); j < len; j++) {
                                                JSONObject eventItem = eventArray.getJSONObject(j);
                                                if (eventItem != null && AppUiUtils.isNonEmptyString(eventItem.getString("eventType"))) {
                                                    datas.add(eventItem);
                                                }
                                            }
                                            // The trimmed array is stored on the player object
                                            // itself, which doAddItem, TBAdapter and initSF read
                                            // later.
                                            object.getInnerMap().put("eventArray", datas);
                                        }
                                    }
                                }

                                if (AppUiUtils.isListNotEmpty(awayList)) {
                                    for (int i = 0; i < awayList.size(); i++) {
                                        JSONObject object = awayList.getJSONObject(i);
                                        JSONArray eventArray = listPlayeEvent.getJSONArray(object.getString("id"));
                                        if (eventArray != null) {
                                            Iterator<Object> iterator = eventArray.iterator();
                                            while (iterator.hasNext()) {
                                                JSONObject eventItem = (JSONObject) iterator.next();
                                                if (eventItem != null && !allowType.contains(eventItem.getInteger("eventType"))) {
                                                    iterator.remove();
                                                }
                                            }
                                            JSONArray datas = new JSONArray();
                                            for (int j = 0, len = Math.min(8, eventArray.size()); j < len; j++) {
                                                JSONObject eventItem = eventArray.getJSONObject(j);
                                                if (eventItem != null && AppUiUtils.isNonEmptyString(eventItem.getString("eventType"))) {
                                                    datas.add(eventItem);
                                                }
                                            }
                                            object.getInnerMap().put("eventArray", datas);
                                        }
                                    }
                                }

                            }

                            if (AppUiUtils.isListNotEmpty(homeList)) {
                                for (int i = 0; i < homeList.size(); i++) {
                                    JSONObject object = homeList.getJSONObject(i);
                                    // A coordinate of exactly 0 counts as missing, so one such
                                    // starter sends the whole lineup to the list view instead of
                                    // the pitch.
                                    if (object.getInteger("type") == 1 && (object.getFloat("x") == 0 || object.getFloat("y") == 0)) {
                                        isOK = false;
                                        break;
                                    }
                                }
                            }

                            // Once the home side has failed, the away check is skipped.
                            if (isOK && AppUiUtils.isListNotEmpty(awayList)) {
                                for (int i = 0; i < awayList.size(); i++) {
                                    JSONObject object = awayList.getJSONObject(i);
                                    if (object.getInteger("type") == 1 && (object.getFloat("x") == 0 || object.getFloat("y") == 0)) {
                                        isOK = false;
                                        break;
                                    }
                                }
                            }

                            // show lineup
                            if (AppUiUtils.isListNotEmpty(homeList) || AppUiUtils.isListNotEmpty(awayList)) {

                                // Fades the pitch from its current alpha to 1 over 200 ms;
                                // AreaInitAnimatorListener receives both lineup lists.
                                if (isOK) {
                                    View qiuChangLayout = findViewById(R.id.qiuChangLayout);
                                    if (qiuChangLayout != null) {
                                        qiuChangLayout.setVisibility(View.VISIBLE);
                                        ObjectAnimator animator = ObjectAnimator.ofFloat(qiuChangLayout, "alpha", qiuChangLayout.getAlpha(), 1);
                                        animator.setDuration(200);
                                        animator.addListener(new AreaInitAnimatorListener(FragmentFootballZhenRong.this, homeList, awayList));
                                        animator.start();
                                    }

                                } else {
                                    // Fallback: the starters go to the SF list, paired by rating.
                                    showFa.setVisibility(View.VISIBLE);
                                    initSF();
                                }
                            }
                            // The bench list is rebuilt on every response that has a lineup,
                            // whichever view was chosen for the starters.
                            initTB();
                        }
                    }
                }
            }

            @Override
            public void onBefore(int id) {
                // Runs before the lineup result: stops the spinner, starts the injury request in
                // parallel and fades the content in.
                AppUiUtils.stopRefresh(refreshLayout);
                initSTNet();
                FragmentFootballZhenRong.this.firstShow();

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Only logged. Unlike the injury request, a failed lineup request shows no toast,
                // and the earlier lists stay.
                e.printStackTrace();
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // JSON.parse yields a JSONObject for an object body; onResponse casts the result
                // to one.
                return JSON.parse(response.body().string());
            }
        });
    }

    /**
     * Rebuilds the home half of the pitch: clears it, sets its background and adds one marker for
     * each type 1 player. isEvent true places players at the server's x/y percentages. False
     * places them on a three-column grid with a translucent backdrop.
     */
    final void initHomeArea(JSONArray homeList, boolean isEvent) {
        ConstraintLayout parentView = (ConstraintLayout) findViewById(R.id.homeAreaLayout);
        // Turning off clipping here and on the parent lets badges and names that spill over the
        // half's edge stay visible.
        parentView.setClipChildren(false);
        if (parentView.getParent() != null) {
            if (parentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) parentView.getParent()).setClipChildren(false);
            }
        }
        parentView.removeAllViews();

        if (isEvent) {
            parentView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            parentView.setBackgroundColor(0x4d000000);
        }

        if (AppUiUtils.isListNotEmpty(homeList)) {
            List<JSONObject> homeAList = homeList.toJavaList(JSONObject.class);

            // The index counts every entry, starters or not, so a grid slot and its reveal delay
            // follow the player's position in the full list.
            for (int index = 0; index < homeAList.size(); index++) {
                JSONObject jsonObject = homeAList.get(index);
                if (jsonObject.getInteger("type") == 1) {

                    int senterRow = index / 3;

                    float percentX = 0, percentY = 0;
                    if (isEvent) {
                        percentX = jsonObject.getFloat("x");
                        percentY = jsonObject.getFloat("y");
                    } else {
                        // Grid: column = index % 3 at 16.67%, 50% or 83.33%, and row = index / 3
                        // at 25% steps from 12.5%. For example, index 4 gives (50, 37.5). Row 4
                        // and beyond go below 100%.
                        percentX = (index % 3) * (100f / 3) + (100f / 6);
                        percentY = (senterRow) * 25f + 12.5f;
                    }

                    doAddItem(parentView, jsonObject, index, percentX, percentY);
                }
            }
        }
    }

    /**
     * Same as initHomeArea but for awayAreaLayout. In coordinate mode both axes are mirrored.
     */
    final void initAwayArea(JSONArray awayList, boolean isEvent) {
        ConstraintLayout parentView = (ConstraintLayout) findViewById(R.id.awayAreaLayout);
        parentView.setClipChildren(false);
        if (parentView.getParent() != null) {
            if (parentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) parentView.getParent()).setClipChildren(false);
            }
        }
        parentView.removeAllViews();

        if (isEvent) {
            parentView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            parentView.setBackgroundColor(0x4d000000);
        }

        if (AppUiUtils.isListNotEmpty(awayList)) {
            List<JSONObject> awayAList = awayList.toJavaList(JSONObject.class);
            for (int index = 0; index < awayAList.size(); index++) {
                JSONObject jsonObject = awayAList.get(index);
                if (jsonObject.getInteger("type") == 1) {
                    int senterRow = index / 3;

                    float percentX = 0, percentY = 0;
                    if (isEvent) {
                        // the away side is mirrored on the pitch
                        percentX = 100f - jsonObject.getFloat("x");
                        // Mirroring takes, for example, x 20 and y 30 to (80, 70).
                        percentY = 100f - jsonObject.getFloat("y");
                    } else {
                        percentX = (index % 3) * (100f / 3) + (100f / 6);
                        percentY = (senterRow) * 25f + 12.5f;
                    }

                    doAddItem(parentView, jsonObject, index, percentX, percentY);
                }
            }
        }
    }

    /**
     * Shows one pair per row: the home player on one half and the away player on the other. A half
     * without a player is blanked. Each half has a photo, a name, a number with its position, a
     * rating badge and a nested event list.
     */
    public class TBAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        /**
         * The player comes from the half's tag set in convert. A rating above 0 opens the
         * per-match page, and no rating opens the general player page without team data.
         */
        private final View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject playEventDto = (JSONObject) v.getTag();
                if (playEventDto.getDoubleValue("playerPoint") > 0) {
                    FBMatchPlayerInfoActivity.startActivity(activity, info.getLong("matchId"), playEventDto.getLong("id"));
                } else {
                    FootballPlayerInfoActivity.startActivity(activity, playEventDto.getLong("id"), playEventDto.getString("playerLogo"), playEventDto.getString("name"), null, null, 0);
                }
            }
        };

        public TBAdapter() {
            super(R.layout.item_football_match_tbzr);
        }

        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {

            JSONObject home = item.getJSONObject("home");
            JSONObject away = item.getJSONObject("away");

            // setVisible keeps the space (INVISIBLE), so an empty half does not shift the other
            // side; the rating and the events use GONE instead.
            helper.setVisible(R.id.homeLogo, home != null);
            helper.setVisible(R.id.homeName, home != null);
            helper.setVisible(R.id.homeNumber, home != null);
            // First shown whenever a player exists, then narrowed by the rating check further
            // down.
            helper.setGone(R.id.homePoint,home!=null);
            helper.setGone(R.id.homeRecycler, home != null);

            helper.setVisible(R.id.awayLogo, away != null);
            helper.setVisible(R.id.awayName, away != null);
            helper.setVisible(R.id.awayNumber, away != null);
            helper.setGone(R.id.awayPoint,away!=null);
            helper.setGone(R.id.awayRecycler, away != null);

            if (home != null) {
                ImageView iv = helper.getView(R.id.homeLogo);
                ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(FragmentFootballZhenRong.this)
                        .load(home.getString("playerLogo")).transform(new CircleCrop())).placeholder(R.mipmap.no_login_user_logo)).into(iv);

                helper.setText(R.id.homeName, home.getString("name"));
                // Shows the shirt number and the position name, for example "10" and "M" give "10
                // " followed by the midfielders string.
                helper.setText(R.id.homeNumber, String.format("%s %s", home.getString("num"), getPositionString(activity, home.getString("pos_desc"))));

                helper.setText(R.id.homePoint, home.getString("playerPoint"));
                View view1 = helper.getView(R.id.homePoint);
                double score = home.getDouble("playerPoint") == null ? 0 : home.getDouble("playerPoint");
                if (view1 != null) {
                    // Same five bands as the pitch badge; for example, a 7.2 rating takes the ≥7
                    // band.
                    int drawable = score >= 8 ? R.drawable.shape_c_100_00d22e : score >= 7 ? R.drawable.shape_c_100_84c200 : score >= 6.5 ? R.drawable.shape_c_100_df9525 : score >= 6.0 ? R.drawable.shape_c_100_e86c45 : R.drawable.shape_c_100_994949;
                    view1.setBackgroundResource(drawable);
                }
                // The badge stays only for a rating above 0, so missing or zero ratings hide it.
                helper.setGone(R.id.homePoint,home.getDoubleValue("playerPoint")>0);

                RecyclerView recyclerView = helper.getView(R.id.homeRecycler);
                // Each nested list gets its EventAdapter once. Recycled rows reuse it and only
                // swap its data.
                EventAdapter adapter = (EventAdapter) recyclerView.getAdapter();
                JSONArray list = home.getJSONArray("eventArray");

                if (adapter == null) {
                    adapter = new EventAdapter();
                    adapter.bindToRecyclerView(recyclerView);
                }

                List<JSONObject> eventData = null;
                if (list != null) {
                    eventData = list.toJavaList(JSONObject.class);
                }
                // A player without eventArray passes null, which clears the nested list; the next
                // line then hides it.
                adapter.setNewData(eventData);
                helper.setGone(R.id.homeRecycler, AppUiUtils.isCollectionNotEmpty(eventData));

                // The click listener reads this tag, so it must point at this row's player.
                helper.getView(R.id.homeArea).setTag(home);
                helper.getView(R.id.homeArea).setOnClickListener(itemClick);
            }

            if (away != null) {
                ImageView iv = helper.getView(R.id.awayLogo);
                ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(FragmentFootballZhenRong.this)
                        .load(away.getString("playerLogo")).transform(new CircleCrop())).placeholder(R.mipmap.no_login_user_logo)).into(iv);

                helper.setText(R.id.awayName, away.getString("name"));
                helper.setText(R.id.awayNumber, String.format("%s %s", away.getString("num"), getPositionString(activity, away.getString("pos_desc"))));

                helper.setText(R.id.awayPoint, away.getString("playerPoint"));
                View view1 = helper.getView(R.id.awayPoint);
                double score = away.getDouble("playerPoint") == null ? 0 : away.getDouble("playerPoint");
                if (view1 != null) {
                    int drawable = score >= 8 ? R.drawable.shape_c_100_00d22e : score >= 7 ? R.drawable.shape_c_100_84c200 : score >= 6.5 ? R.drawable.shape_c_100_df9525 : score >= 6.0 ? R.drawable.shape_c_100_e86c45 : R.drawable.shape_c_100_994949;
                    view1.setBackgroundResource(drawable);
                }
                helper.setGone(R.id.awayPoint,away.getDoubleValue("playerPoint")>0);

                RecyclerView recyclerView = helper.getView(R.id.awayRecycler);
                EventAdapter adapter = (EventAdapter) recyclerView.getAdapter();
                JSONArray list = away.getJSONArray("eventArray");

                if (adapter == null) {
                    adapter = new EventAdapter();
                    adapter.bindToRecyclerView(recyclerView);
                }
                List<JSONObject> eventData = null;
                if (list != null) {
                    eventData = list.toJavaList(JSONObject.class);
                }
                adapter.setNewData(eventData);
                helper.setGone(R.id.awayRecycler, AppUiUtils.isCollectionNotEmpty(eventData));

                helper.getView(R.id.awayArea).setTag(away);
                helper.getView(R.id.awayArea).setOnClickListener(itemClick);
            }

        }
    }

    /**
     * Shows injury rows in the same row layout as TBAdapter. Each present half gets the player's
     * photo, name and number with position, and no rating. Its event list holds one marker chosen
     * by the player's "type".
     */
    public class STAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        /**
         * A half left empty has a null tag, so clicks on it do nothing. The injury payload uses
         * playerId, photo and playName keys.
         */
        private final View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject playEventDto = (JSONObject) v.getTag();
                if (playEventDto == null) {
                    return;
                }
                FootballPlayerInfoActivity.startActivity(activity, playEventDto.getLong("playerId"), playEventDto.getString("photo"), playEventDto.getString("playName"), null, null, 0);
            }
        };

        /**
         * Two marker events made once per adapter and shared by every row. EventAdapter draws
         * eventType -100 and -200 with their own icons and no minute.
         */
        private final JSONObject st;
        private final JSONObject js;

        {
            st = new JSONObject();
            js = new JSONObject();
        }

        public STAdapter() {
            super(R.layout.item_football_match_tbzr);
            st.getInnerMap().put("eventType", -100);
            js.getInnerMap().put("eventType", -200);
        }

        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {

            JSONObject home = item.getJSONObject("home");
            JSONObject away = item.getJSONObject("away");

            helper.setVisible(R.id.homeLogo, home != null);
            helper.setVisible(R.id.homeName, home != null);
            helper.setVisible(R.id.homeNumber, home != null);
            helper.setGone(R.id.homePoint,home!=null);
            helper.setGone(R.id.homeRecycler, home != null);

            helper.setVisible(R.id.awayLogo, away != null);
            helper.setVisible(R.id.awayName, away != null);
            helper.setVisible(R.id.awayNumber, away != null);
            helper.setGone(R.id.awayPoint,away!=null);
            helper.setGone(R.id.awayRecycler, away != null);



            // Rows are recycled, so the tags are cleared first. Otherwise a blank half would keep
            // the earlier player's tag and stay clickable.
            helper.getView(R.id.homeArea).setTag(null);
            helper.getView(R.id.awayArea).setTag(null);

            if (home != null) {
                ImageView iv = helper.getView(R.id.homeLogo);
                ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(FragmentFootballZhenRong.this)
                        .load(home.getString("photo")).transform(new CircleCrop())).placeholder(R.mipmap.no_login_user_logo)).into(iv);

                helper.setText(R.id.homeName, home.getString("playName"));
                // The number prefix is used only when "shurtNum" is non-empty. For example, "5"
                // and "D" give "5 " plus the defender string, and a missing number gives the
                // position alone.
                helper.setText(R.id.homeNumber, AppUiUtils.isNonEmptyString(home.getString("shurtNum")) ? String.format("%s %s", home.getString("shurtNum"), getPositionString(activity, home.getString("pos_desc"))) : getPositionString(activity, home.getString("pos_desc")));

                helper.setGone(R.id.homePoint, false);

                RecyclerView recyclerView = helper.getView(R.id.homeRecycler);
                EventAdapter adapter = (EventAdapter) recyclerView.getAdapter();
                List<JSONObject> eventData = new ArrayList<>();

                // Type "1" (compared as a string) gets the -100 marker, and any other type,
                // missing included, gets the -200 marker.
                eventData.add("1".equals(home.getString("type")) ? st : js);

                if (adapter == null) {
                    adapter = new EventAdapter();
                    adapter.bindToRecyclerView(recyclerView);
                }

                adapter.setNewData(eventData);

                // The list always holds one marker here, so the nested list is always visible for
                // a present player.
                helper.setGone(R.id.homeRecycler, AppUiUtils.isCollectionNotEmpty(eventData));

                helper.getView(R.id.homeArea).setTag(home);
                helper.getView(R.id.homeArea).setOnClickListener(itemClick);
            }

            if (away != null) {
                ImageView iv = helper.getView(R.id.awayLogo);
                ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(FragmentFootballZhenRong.this)
                        .load(away.getString("photo")).transform(new CircleCrop())).placeholder(R.mipmap.no_login_user_logo)).into(iv);

                helper.setText(R.id.awayName, away.getString("playName"));
                helper.setText(R.id.awayNumber, AppUiUtils.isNonEmptyString(away.getString("shurtNum")) ? String.format("%s %s", away.getString("shurtNum"), getPositionString(activity, away.getString("pos_desc"))) : getPositionString(activity, away.getString("pos_desc")));

                helper.setGone(R.id.awayPoint, false);

                RecyclerView recyclerView = helper.getView(R.id.awayRecycler);
                EventAdapter adapter = (EventAdapter) recyclerView.getAdapter();
                List<JSONObject> eventData = new ArrayList<>();

                eventData.add("1".equals(away.getString("type")) ? st : js);

                if (adapter == null) {
                    adapter = new EventAdapter();
                    adapter.bindToRecyclerView(recyclerView);
                }

                adapter.setNewData(eventData);

                helper.setGone(R.id.awayRecycler, AppUiUtils.isCollectionNotEmpty(eventData));

                helper.getView(R.id.awayArea).setTag(away);
                helper.getView(R.id.awayArea).setOnClickListener(itemClick);
            }

        }
    }

    /**
     * Draws one event as an icon plus, for real events, its minute with an apostrophe. Types not
     * listed here and null items are hidden, so only the cases below can ever show.
     */
    public static class EventAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        public EventAdapter() {
            super(R.layout.item_player_event);
        }

        @Override
        public void convert(BaseViewHolder helper, JSONObject item) {
            // A null entry hides the row instead of reading fields from it.
            if (item == null) {
                helper.setGone(R.id.itemMain, false);
                return;
            }
            helper.setGone(R.id.itemMain, true);
            // The minute is visible by default; only the two marker types below hide it.
            helper.setGone(R.id.time, true);

            switch (item.getInteger("eventType")) {
                // Marker from STAdapter for injury type "1"; no minute.
                case -100:
                    helper.setGone(R.id.itemMain, true);
                    helper.setImageResource(R.id.icon, R.mipmap.ic_event_shangting);
                    helper.setGone(R.id.time, false);
                    break;

                case -200:
                    helper.setGone(R.id.itemMain, true);
                    helper.setImageResource(R.id.icon, R.mipmap.event_no);
                    helper.setGone(R.id.time, false);
                    break;

                case 3:  // 黄牌
                    helper.setGone(R.id.itemMain, true);
                    helper.setImageResource(R.id.icon, R.mipmap.fb_icon_yellowcare);

                    helper.setText(R.id.time, item.getString("eventMinute") + "'");
                    break;

                case 9:  // 两黄变红
                    helper.setGone(R.id.itemMain, true);
                    helper.setImageResource(R.id.icon, R.mipmap.twoyellowtored_icon);

                    helper.setText(R.id.time, item.getString("eventMinute") + "'");
                    break;

                case 2: // 红牌
                    helper.setGone(R.id.itemMain, true);
                    helper.setImageResource(R.id.icon, R.mipmap.fb_icon_redcare);

                    helper.setText(R.id.time, item.getString("eventMinute") + "'");
                    break;

                case 1: // 进球
                    helper.setGone(R.id.itemMain, true);
                    helper.setImageResource(R.id.icon, R.mipmap.ic_event_1);

                    helper.setText(R.id.time, item.getString("eventMinute") + "'");
                    break;

                case 4:
                    helper.setGone(R.id.itemMain, true);
                    helper.setImageResource(R.id.icon, R.mipmap.fb_icon_kick);

                    helper.setText(R.id.time, item.getString("eventMinute") + "'");
                    break;

                case 7: // dianqiu
                    helper.setGone(R.id.itemMain, true);
                    helper.setImageResource(R.id.icon, R.mipmap.ic_event_dianqiu);

                    helper.setText(R.id.time, item.getString("eventMinute") + "'");
                    break;

                case 8: // wulong
                    helper.setGone(R.id.itemMain, true);
                    helper.setImageResource(R.id.icon, R.mipmap.ic_event_wulong);

                    helper.setText(R.id.time, item.getString("eventMinute") + "'");
                    break;

                case 11: // 换人
                    helper.setGone(R.id.itemMain, true);

                    // Status 1 picks zr_down and any other status picks zr_up, matching the pitch
                    // marker.
                    helper.setImageResource(R.id.icon, item.getInteger("status") == 1 ? R.mipmap.zr_down : R.mipmap.zr_up);

                    helper.setText(R.id.time, item.getString("eventMinute") + "'");
                    break;

                case 21: {// 点球错失
                    helper.setGone(R.id.itemMain, true);
                    helper.setImageResource(R.id.icon, R.mipmap.fb_icon_nopenalty);
                    helper.setText(R.id.time, item.getString("eventMinute") + "'");
                    break;
                }
                // Shares type 21's icon, so the two types look the same in the list.
                case 31: {
                    helper.setGone(R.id.itemMain, true);
                    helper.setImageResource(R.id.icon, R.mipmap.fb_icon_nopenalty);
                    helper.setText(R.id.time, item.getString("eventMinute") + "'");
                    break;
                }
                // Any other type hides the row, so an unknown event never shows as a blank icon.
                default:
                    helper.setGone(R.id.itemMain, false);
                    break;
            }

        }
    }

}

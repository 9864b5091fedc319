/*
 * Shows one past basketball match as a card: both team logos and names, the match date, and the
 * final score with the higher side coloured apart. Tapping the card opens the match detail screen.
 * The factory copies the needed fields of a match object into a JSON string in the arguments,
 * onCreate parses that string back into info, and onViewCreated binds it to the views. When info
 * is null, nothing is bound and no click handler is set.
 */
package com.app.alescore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.alescore.BKMatchInfoActivity;
import com.app.alescore.BaseActivity;
import com.app.alescore.app.MyApp;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.SafeTextView;
import com.supascore.app.R;

import java.util.Date;
import java.util.List;

import com.bumptech.glide.request.transition.TransitionFactory;
import unnamed.GlideLoader;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import kotlin.text.StringsKt;
import unnamed.ResourceIds;
import kotlin.jvm.internal.Intrinsics;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public final class FragmentBKTeamGaiKuangHistory extends LazyFragment {
    /**
     * Shared factory; newInstance delegates to it so the argument format lives in one place.
     */
    public static final FragmentBKTeamGaiKuangHistoryFactory Companion = new FragmentBKTeamGaiKuangHistoryFactory();
    /**
     * Match fields parsed in onCreate; onViewCreated binds nothing while this is null.
     */
    private JSONObject info;

    public static final FragmentBKTeamGaiKuangHistory newInstance(JSONObject jsonObject) {
        return Companion.create(jsonObject);
    }

    /**
     * Click handler for the card: opens the match detail screen for matchId. getLongValue yields 0
     * when the key is absent; the false and null arguments are passed as they stand.
     */
    private static final void openMatchInfo(FragmentBKTeamGaiKuangHistory this$0, JSONObject info, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(info, "$info");
        BaseActivity activity = this$0.activity;
        Intrinsics.checkNotNullExpressionValue(activity, "activity");
        BKMatchInfoActivity.startActivity(activity, info.getLongValue("matchId"), false, null);
    }

    public FragmentBKTeamGaiKuangHistory() {
        super();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reverses the factory's step: the JSON string stored under info becomes the object that
        // the view binding reads.
        this.info = JSON.parseObject(getArgs().getString("info"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.f_bk_team_gai_kuang_history, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        JSONObject infoVal = this.info;
        if (infoVal != null) {
            JSONObject jsonObject = infoVal;

            TransitionFactory cacheKey;
            cacheKey = MyApp.lruCache;

            // Home logo request; error shows the default team image when loading fails.
            com.bumptech.glide.RequestBuilder homeLogoReq = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) GlideLoader.load(jsonObject, "homeLogo", com.bumptech.glide.Glide.with(this), R.mipmap.bk_team_default)).error(R.mipmap.bk_team_default);
            TransitionFactory gKey = cacheKey;
            // Each logo request gets its own DrawableTransitionOptions wrapping the same shared
            // transition factory from MyApp.
            com.bumptech.glide.TransitionOptions homeTransition = new DrawableTransitionOptions();
            homeTransition.transition(gKey);
            homeLogoReq.transition(homeTransition);
            homeLogoReq.into((ImageView) getView().findViewById(ResourceIds.homeLogo));
            ((SafeTextView) getView().findViewById(ResourceIds.homeName)).setText(jsonObject.getString("homeName"));

            com.bumptech.glide.RequestBuilder awayLogoReq = (com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) GlideLoader.load(jsonObject, "awayLogo", com.bumptech.glide.Glide.with(this), R.mipmap.bk_team_default)).error(R.mipmap.bk_team_default);
            TransitionFactory gKey2 = cacheKey;
            com.bumptech.glide.TransitionOptions awayTransition = new DrawableTransitionOptions();
            awayTransition.transition(gKey2);
            awayLogoReq.transition(awayTransition);
            awayLogoReq.into((ImageView) getView().findViewById(ResourceIds.awayLogo));
            ((SafeTextView) getView().findViewById(ResourceIds.awayName)).setText(jsonObject.getString("awayName"));

            View findViewById = ((SafeTextView) getView().findViewById(ResourceIds.matchDate));
            // The date is built from an epoch milliseconds value, so a missing key gives 0, the
            // epoch start, before formatting with the date_format_2 pattern.
            Date matchDate = new Date(jsonObject.getLongValue("matchTimeInMillis"));
            
            String stringSafe = getStringSafe(R.string.date_format_2);
            
            ((SafeTextView)findViewById).setText((CharSequence)AppUiUtils.formatDate(matchDate, stringSafe));

            try {
                // The sixth entry of score holds the full result, with parts[1] shown as home and
                // parts[0] as away. Example: "98:105" splits into ["98", "105"], so home shows 105
                // and away shows 98.
                String full = jsonObject.getJSONArray("score").getString(5);
                Intrinsics.checkNotNullExpressionValue(full, "fullResult");
                // With limit 0, split keeps every piece. A string without a colon gives one piece,
                // and get(1) then throws before any score text is set.
                List parts = StringsKt.split(full, new String[]{":"}, false, 0);

                ((SafeTextView) getView().findViewById(ResourceIds.homeScore)).setText((CharSequence) parts.get(1));
                ((SafeTextView) getView().findViewById(ResourceIds.awayScore)).setText((CharSequence) parts.get(0));

                // Parsing happens after the texts are set, so a non-numeric score is still
                // displayed but keeps its default colour.
                int homeScore = Integer.parseInt((String) parts.get(1));
                int awayScore = Integer.parseInt((String) parts.get(0));

                // The higher score gets -14869219 and the lower gets -10066330; in the example 105
                // > 98, so home gets -14869219 and away gets -10066330.
                if (homeScore > awayScore) {
                    ((SafeTextView) getView().findViewById(ResourceIds.homeScore)).setTextColor(-14869219);
                    ((SafeTextView) getView().findViewById(ResourceIds.awayScore)).setTextColor(-10066330);
                } else {
                    // A tie gives both sides -14869219.
                    if (homeScore == awayScore) {
                        ((SafeTextView) getView().findViewById(ResourceIds.homeScore)).setTextColor(-14869219);
                        ((SafeTextView) getView().findViewById(ResourceIds.awayScore)).setTextColor(-14869219);
                    } else {
                        ((SafeTextView) getView().findViewById(ResourceIds.homeScore)).setTextColor(-10066330);
                        ((SafeTextView) getView().findViewById(ResourceIds.awayScore)).setTextColor(-14869219);
                    }
                }
            } catch (Exception e) {
                // Any failure in the score block, such as no score array, fewer than six entries
                // or a bad format, is only printed. Names, logos and date are already bound, and
                // the click handler below is still attached.
                e.printStackTrace();
            }

            LinearLayout itemMain = (LinearLayout) getView().findViewById(ResourceIds.itemMain);
            if (itemMain != null) {
                // The listener captures this same object, so a tap uses the matchId that was bound
                // here.
                itemMain.setOnClickListener(v -> openMatchInfo(this, jsonObject, v));
            }
        }
    }

    public static final class FragmentBKTeamGaiKuangHistoryFactory {
        public FragmentBKTeamGaiKuangHistoryFactory() {
        }

        /**
         * Copies only the seven fields the card uses into a fresh object and stores its JSON
         * string under info, which onCreate parses back.
         */
        public final FragmentBKTeamGaiKuangHistory create(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            FragmentBKTeamGaiKuangHistory fragment = new FragmentBKTeamGaiKuangHistory();
            Bundle args = new Bundle();
            JSONObject obj = new JSONObject();
            obj.put("homeLogo", jsonObject.get("homeLogo"));
            obj.put("homeName", jsonObject.get("homeName"));
            obj.put("awayLogo", jsonObject.get("awayLogo"));
            obj.put("awayName", jsonObject.get("awayName"));
            obj.put("matchTimeInMillis", jsonObject.get("matchTimeInMillis"));
            obj.put("score", jsonObject.get("score"));
            obj.put("matchId", jsonObject.get("matchId"));
            // By default fastjson's toJSONString omits null values, so keys missing from the
            // source are simply absent from the string.
            args.putString("info", obj.toJSONString());
            fragment.setArguments(args);
            return fragment;
        }
    }
}

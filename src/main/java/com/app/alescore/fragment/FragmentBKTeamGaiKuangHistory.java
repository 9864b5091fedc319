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

import unnamed.GlideKey;
import unnamed.GlideLoader;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.RegexUtils;
import unnamed.ResourceIds;
import unnamed.g91;
import unnamed.zr;

public final class FragmentBKTeamGaiKuangHistory extends LazyFragment {
    public static final FragmentBKTeamGaiKuangHistoryFactory Companion = new FragmentBKTeamGaiKuangHistoryFactory();
    private JsonObject info;

    public static final FragmentBKTeamGaiKuangHistory newInstance(JsonObject jsonObject) {
        return Companion.create(jsonObject);
    }

    private static final void openMatchInfo(FragmentBKTeamGaiKuangHistory this$0, JsonObject info, View it) {
        g91.k(this$0, "this$0");
        g91.k(info, "$info");
        BKMatchInfoActivity.Launcher launcher = BKMatchInfoActivity.Companion;
        BaseActivity activity = this$0.activity;
        g91.j(activity, "activity");
        BKMatchInfoActivity.Launcher.startDetailDefault(launcher, activity, info.w("matchId"), false, null, 12);
    }

    public FragmentBKTeamGaiKuangHistory() {
        super();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.info = JsonParser.g(getArgs().y("info"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        g91.k(inflater, "inflater");
        return inflater.inflate(R.layout.f_bk_team_gai_kuang_history, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        g91.k(view, "view");
        super.onViewCreated(view, bundle);
        JsonObject infoVal = this.info;
        if (infoVal != null) {
            JsonObject jsonObject = infoVal;

            GlideKey cacheKey;
            cacheKey = MyApp.lruCache;

            com.bumptech.glide.e homeLogoReq = (com.bumptech.glide.e) ((com.bumptech.glide.e) GlideLoader.load(jsonObject, "homeLogo", com.bumptech.glide.a.c(getContext()).g(this), R.mipmap.bk_team_default)).m(R.mipmap.bk_team_default);
            GlideKey gKey = cacheKey;
            com.bumptech.glide.f homeTransition = new zr();
            homeTransition.c = gKey;
            homeLogoReq.C(homeTransition);
            homeLogoReq.A((ImageView) getView().findViewById(ResourceIds.homeLogo));
            ((SafeTextView) getView().findViewById(ResourceIds.homeName)).setText(jsonObject.y("homeName"));

            com.bumptech.glide.e awayLogoReq = (com.bumptech.glide.e) ((com.bumptech.glide.e) GlideLoader.load(jsonObject, "awayLogo", com.bumptech.glide.a.c(getContext()).g(this), R.mipmap.bk_team_default)).m(R.mipmap.bk_team_default);
            GlideKey gKey2 = cacheKey;
            com.bumptech.glide.f awayTransition = new zr();
            awayTransition.c = gKey2;
            awayLogoReq.C(awayTransition);
            awayLogoReq.A((ImageView) getView().findViewById(ResourceIds.awayLogo));
            ((SafeTextView) getView().findViewById(ResourceIds.awayName)).setText(jsonObject.y("awayName"));

            View findViewById = ((SafeTextView) getView().findViewById(ResourceIds.matchDate));
            Date matchDate = new Date(jsonObject.w("matchTimeInMillis"));
            
            String stringSafe = getStringSafe(R.string.date_format_2);
            
            ((SafeTextView)findViewById).setText((CharSequence)AppUiUtils.formatDate(matchDate, stringSafe));

            try {
                String full = jsonObject.u("score").q(5);
                g91.j(full, "fullResult");
                List parts = RegexUtils.T(full, new String[]{":"}, false, 0, 6);

                ((SafeTextView) getView().findViewById(ResourceIds.homeScore)).setText((CharSequence) parts.get(1));
                ((SafeTextView) getView().findViewById(ResourceIds.awayScore)).setText((CharSequence) parts.get(0));

                int homeScore = Integer.parseInt((String) parts.get(1));
                int awayScore = Integer.parseInt((String) parts.get(0));

                if (homeScore > awayScore) {
                    ((SafeTextView) getView().findViewById(ResourceIds.homeScore)).setTextColor(-14869219);
                    ((SafeTextView) getView().findViewById(ResourceIds.awayScore)).setTextColor(-10066330);
                } else {
                    if (homeScore == awayScore) {
                        ((SafeTextView) getView().findViewById(ResourceIds.homeScore)).setTextColor(-14869219);
                        ((SafeTextView) getView().findViewById(ResourceIds.awayScore)).setTextColor(-14869219);
                    } else {
                        ((SafeTextView) getView().findViewById(ResourceIds.homeScore)).setTextColor(-10066330);
                        ((SafeTextView) getView().findViewById(ResourceIds.awayScore)).setTextColor(-14869219);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            LinearLayout itemMain = (LinearLayout) getView().findViewById(ResourceIds.itemMain);
            if (itemMain != null) {
                itemMain.setOnClickListener(v -> openMatchInfo(this, jsonObject, v));
            }
        }
    }

    public static final class FragmentBKTeamGaiKuangHistoryFactory {
        public FragmentBKTeamGaiKuangHistoryFactory() {
        }

        public final FragmentBKTeamGaiKuangHistory create(JsonObject jsonObject) {
            g91.k(jsonObject, "jsonObject");
            FragmentBKTeamGaiKuangHistory fragment = new FragmentBKTeamGaiKuangHistory();
            Bundle args = new Bundle();
            JsonObject obj = new JsonObject();
            obj.put("homeLogo", jsonObject.get("homeLogo"));
            obj.put("homeName", jsonObject.get("homeName"));
            obj.put("awayLogo", jsonObject.get("awayLogo"));
            obj.put("awayName", jsonObject.get("awayName"));
            obj.put("matchTimeInMillis", jsonObject.get("matchTimeInMillis"));
            obj.put("score", jsonObject.get("score"));
            obj.put("matchId", jsonObject.get("matchId"));
            args.putString("info", obj.d());
            fragment.setArguments(args);
            return fragment;
        }
    }
}

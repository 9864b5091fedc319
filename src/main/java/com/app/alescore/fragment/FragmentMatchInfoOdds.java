/*
 * Embeds a FragmentMatchOdds child inside a swipe-to-refresh container. The child is built lazily
 * from this fragment's arguments: a "data" JSON string holding only matchId, and "sportType" (-1
 * when none was given). On first visibility the child is placed into frameLayoutContent. A pull to
 * refresh calls the child's initNet with a callback that stops the spinner once loading finishes.
 */
package com.app.alescore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.util.AppUiUtils;
import com.supascore.app.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.ResourceIds;
import kotlin.Unit;

public final class FragmentMatchInfoOdds extends LazyFragment {

    public static final Companion Companion = new Companion(null);

    /**
     * Lazy holder, so one FragmentMatchOdds instance serves both the placement transaction and
     * every later refresh.
     */
    private final Lazy fragmentOdds;

    public FragmentMatchInfoOdds() {
        this.fragmentOdds = LazyKt.lazy(() -> {
            // Runs on first access only, so arguments must already be set; the JSON is parsed once
            // per fragment instance.
            JSONObject data = JSON.parseObject(FragmentMatchInfoOdds.this.getArgs().getString("data"));
            int sportType = FragmentMatchInfoOdds.this.getArgs().getIntValue("sportType");
            return FragmentMatchOdds.Companion.newInstance(data, sportType, false);
        });
    }

    private final FragmentMatchOdds getFragmentOdds() {
        return (FragmentMatchOdds) this.fragmentOdds.getValue();
    }

    // Reloads the odds and ends the refresh indicator once loading is done
    private static final void refreshOdds(FragmentMatchInfoOdds fragment) {
        // The callback returns Unit.INSTANCE to satisfy the Kotlin function type expected by
        // initNet; the refresh indicator stops only when initNet invokes it.
        fragment.getFragmentOdds().initNet(() -> {
            AppUiUtils.stopRefresh((SwipeRefreshLayout) fragment.getView().findViewById(ResourceIds.refreshLayout));
            return Unit.INSTANCE;
        });
    }

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_match_zhi_shu, viewGroup, false);
    }

    @Override 
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override 
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Runs on first visibility only, which keeps the child from being built until the page is
        // shown; commitAllowingStateLoss lets the transaction proceed even after state is saved,
        // at the risk of the change being lost.
        getChildFragmentManager().beginTransaction().replace(R.id.frameLayoutContent, getFragmentOdds()).commitAllowingStateLoss();
    }

    @Override 
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((SwipeRefreshLayout) getView().findViewById(ResourceIds.refreshLayout)).setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        ((SwipeRefreshLayout) getView().findViewById(ResourceIds.refreshLayout)).setOnRefreshListener(() -> refreshOdds(this));
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Copies only matchId from the input into a fresh object; a null input stores matchId as
         * null rather than failing.
         */
        public final FragmentMatchInfoOdds newInstance(JSONObject jSONObject, Integer num) {
            FragmentMatchInfoOdds fragmentMatchInfoOdds = new FragmentMatchInfoOdds();
            Bundle args = new Bundle();
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("matchId", jSONObject != null ? jSONObject.get("matchId") : null);
            args.putString("data", jSONObject2.toJSONString());
            // A null sport type becomes -1, which the lazy builder then passes on to
            // FragmentMatchOdds.
            args.putInt("sportType", num != null ? num.intValue() : -1);
            fragmentMatchInfoOdds.setArguments(args);
            return fragmentMatchInfoOdds;
        }
    }

    /**
     * Static shortcut to the Companion factory, so Java callers need not go through Companion.
     */
    public static FragmentMatchInfoOdds newInstance(JSONObject info, Integer sportType) {
        return Companion.newInstance(info, sportType);
    }

}

/*
 * Lists four explore filters, each a row whose click opens another screen. The historical-limit
 * and winning-streak rows share FBHistoryLimitActivity and differ only in the integer passed to
 * startActivity. The rank-disparity and odds-change rows open their own activities. The layout is
 * inflated in onCreateView, and the listeners are attached in onViewCreated, where getView already
 * returns that root.
 */
package com.app.alescore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.alescore.fragment.LazyFragment;
import com.supascore.app.R;

import unnamed.ResourceIds;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FragmentExploreFilter extends LazyFragment {
    public static final FragmentExploreFilter.Companion Companion = new FragmentExploreFilter.Companion(null);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_explore_filter, container, false);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getView is non-null here because onCreateView returned the inflated root; each row id
        // must be a ConstraintLayout in that layout, or the cast fails.
        super.onViewCreated(view, savedInstanceState);
        ((ConstraintLayout)this.getView().findViewById(ResourceIds.historical_limit)).setOnClickListener(v -> onViewCreated$openHistoricalLimit(this, v));
        ((ConstraintLayout)this.getView().findViewById(ResourceIds.rank_disparity)).setOnClickListener(v -> onViewCreated$openRankDisparity(this, v));
        ((ConstraintLayout)this.getView().findViewById(ResourceIds.a_winning_streak)).setOnClickListener(v -> onViewCreated$openWinningStreak(this, v));
        ((ConstraintLayout)this.getView().findViewById(ResourceIds.change_of_odds)).setOnClickListener(v -> onViewCreated$openChangeOfOdds(this, v));
    }

    /**
     * Passes 0 to FBHistoryLimitActivity, while openWinningStreak passes 1 to the same screen.
     */
    private static final void onViewCreated$openHistoricalLimit(FragmentExploreFilter this$0, View it) {
        FBHistoryLimitActivity.FBHistoryLimitCompanion companion = FBHistoryLimitActivity.Companion;
        BaseActivity activity = this$0.activity;
        companion.startActivity(activity, 0);
    }

    private static final void onViewCreated$openWinningStreak(FragmentExploreFilter this$0, View it) {
        FBHistoryLimitActivity.FBHistoryLimitCompanion companion = FBHistoryLimitActivity.Companion;
        BaseActivity activity = this$0.activity;
        companion.startActivity(activity, 1);
    }

    /**
     * Uses the host activity held by LazyFragment as the context for a plain intent without
     * extras.
     */
    private static final void onViewCreated$openRankDisparity(FragmentExploreFilter this$0, View it) {
        Context context = this$0.activity;
        context.startActivity(new Intent(context, FBRankDisparityActivity.class));
    }

    static final void onViewCreated$openChangeOfOdds(FragmentExploreFilter this$0, View it) {
        Context context = this$0.activity;
        context.startActivity(new Intent(context, FbChangeOfOddsActivity.class));
    }

    /**
     * Factory with no arguments; the fragment carries no bundle.
     */
    public static final FragmentExploreFilter newInstance() {
        return new FragmentExploreFilter();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}

/*
 * One click listener class is shared by ten screens and adapters. Each constructor stores its
 * argument and a fixed kind, and onClick switches on kind, casts target back and forwards the
 * clicked view. Handlers are reached through adapter listener getters, static helpers that take
 * the target, direct instance calls, or performClick on a named view of the fragment. Constructor
 * order does not set kind (FragmentFootballMultiPlan is 0), so match by value.
 */
package com.app.alescore.fragment;

import android.view.View;

public final class FragmentClickRouterE implements View.OnClickListener {
    // selects which handler onClick dispatches to
    public final int kind;
    /**
     * Holds the constructor's argument; onClick recovers its type from kind.
     */
    public final Object target;

    public FragmentClickRouterE(FragmentBKTeamMatchs target) {
        kind = 1;
        this.target = target;
    }

    public FragmentClickRouterE(FragmentCollectFootballTeam target) {
        kind = 2;
        this.target = target;
    }

    public FragmentClickRouterE(FragmentExploreProgram.MyAdapter target) {
        kind = 3;
        this.target = target;
    }

    public FragmentClickRouterE(FragmentFangAnEdit target) {
        kind = 4;
        this.target = target;
    }

    public FragmentClickRouterE(FragmentFootballMultiPlan target) {
        kind = 0;
        this.target = target;
    }

    public FragmentClickRouterE(FragmentFootballTeamPaiMing target) {
        kind = 5;
        this.target = target;
    }

    public FragmentClickRouterE(FragmentHistoryLimit target) {
        kind = 6;
        this.target = target;
    }

    public FragmentClickRouterE(FragmentMainBasketballPage target) {
        kind = 7;
        this.target = target;
    }

    public FragmentClickRouterE(FragmentMatchBasketball target) {
        kind = 8;
        this.target = target;
    }

    public FragmentClickRouterE(FragmentYuCeEdit target) {
        kind = 9;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((FragmentFootballMultiPlan) this.target).getYuCeAdapter().getItemClick().onClick(view);
                return;
            case 1:
                ((FragmentBKTeamMatchs) this.target).onLeagueClick(view);
                return;
            case 2:
                ((FragmentCollectFootballTeam) this.target).requireView().findViewById(unnamed.ResourceIds.collectCountIv).performClick();
                return;
            case 3:
                ((FragmentExploreProgram.MyAdapter) this.target).getMatchClick().onClick(view);
                return;
            case 4:
                FragmentFangAnEdit.onOddsOneClicked((FragmentFangAnEdit) this.target, view);
                return;
            case 5:
                ((FragmentFootballTeamPaiMing) this.target).requireView().findViewById(unnamed.ResourceIds.leagueView).performClick();
                // Forwards the click by tapping leagueView on the ranking screen.
                return;
            case 6:
                // A static method on the nested MyAdapter receives the fragment and the view.
                FragmentHistoryLimit.MyAdapter.onAdClickStatic((FragmentHistoryLimit) this.target, view);
                return;
            case 7:
                ((FragmentMainBasketballPage) this.target).scrollToEnd(view);
                return;
            case 8:
                ((FragmentMatchBasketball) this.target).onCalendarDateClick(view);
                return;
            // Only kind 9 reaches this branch, and only the FragmentYuCeEdit constructor sets it.
            default:
                ((FragmentYuCeEdit) this.target).alignRight(view);
                return;
        }
    }
}

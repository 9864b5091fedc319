/*
 * Routes clicks from twelve screens, adapters and a popup through one listener class. Each
 * constructor pairs its argument with a fixed kind, and onClick casts target back by kind and
 * forwards the view. Handlers are reached in four ways: a listener fetched from an adapter, a
 * static method that takes the target, a direct instance call, or performClick on another view. A
 * new target needs an unused kind value and a matching case.
 */
package com.app.alescore.fragment;

import android.view.View;

import com.app.alescore.FirstCollectLeagueActivity;
import com.app.alescore.SearchCenterActivity;

import com.zyyoona7.popup.EasyPopup;

/**
 * Kinds are not assigned in constructor order here (0 belongs to FragmentExploreProgram, 1 to
 * EasyPopup), so match by value, not by position.
 */
public final class FragmentClickRouterB implements View.OnClickListener {
    // selects which handler onClick dispatches to
    public final int kind;
    /**
     * Typed as Object so that every constructor can share it; onClick relies on kind to pick the
     * cast.
     */
    public final Object target;

    public FragmentClickRouterB(FirstCollectLeagueActivity.MyAdapter target) {
        kind = 3;
        this.target = target;
    }

    public FragmentClickRouterB(FragmentCollectBasketballLeague.DateMatchAdapter target) {
        kind = 2;
        this.target = target;
    }

    public FragmentClickRouterB(FragmentCollectFootballTeam target) {
        kind = 4;
        this.target = target;
    }

    public FragmentClickRouterB(FragmentDataFootballPage.CountryAndLeagueAdapter target) {
        kind = 5;
        this.target = target;
    }

    public FragmentClickRouterB(FragmentExploreProgram target) {
        kind = 0;
        this.target = target;
    }

    public FragmentClickRouterB(FragmentFangAnEdit target) {
        kind = 6;
        this.target = target;
    }

    public FragmentClickRouterB(FragmentFootballTeamPaiMing target) {
        kind = 7;
        this.target = target;
    }

    public FragmentClickRouterB(FragmentHistoryLimit target) {
        kind = 8;
        this.target = target;
    }

    public FragmentClickRouterB(FragmentMatchBasketball target) {
        kind = 9;
        this.target = target;
    }

    public FragmentClickRouterB(FragmentSearchFBDefault target) {
        kind = 10;
        this.target = target;
    }

    public FragmentClickRouterB(FragmentYuCeEdit target) {
        kind = 11;
        this.target = target;
    }

    public FragmentClickRouterB(EasyPopup target) {
        kind = 1;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((FragmentExploreProgram) this.target).getAdapterPHB().getOnItemClick().onClick(view);
                return;
            case 1:
                // The popup handler is a static on FragmentChatRoom, not on EasyPopup itself.
                FragmentChatRoom.onPopupClick((EasyPopup) this.target, view);
                return;
            case 2:
                {
                    FragmentCollectBasketballLeague.DateMatchAdapter adapter = (FragmentCollectBasketballLeague.DateMatchAdapter) this.target;
                    // Opens the search center from the adapter's activity with the arguments 1 and
                    // true; the clicked view is not used.
                    SearchCenterActivity.Companion.startActivity(adapter.getActivity(), 1, true);
                    return;
                }
            case 3:
                // The handler is a static method on FragmentCollectFootballLeague, even though the
                // target is the FirstCollectLeagueActivity adapter.
                FragmentCollectFootballLeague.collectSelectedLeagues((FirstCollectLeagueActivity.MyAdapter) this.target, view);
                return;
            case 4:
                ((FragmentCollectFootballTeam) this.target).requireView().findViewById(unnamed.ResourceIds.collectCountIv).performClick();
                return;
            case 5:
                ((FragmentDataFootballPage.CountryAndLeagueAdapter) this.target).onCountryClick(view);
                return;
            case 6:
                FragmentFangAnEdit.onOddsTwoClicked((FragmentFangAnEdit) this.target, view);
                return;
            case 7:
                ((FragmentFootballTeamPaiMing) this.target).onSeasonItemClick(view);
                return;
            case 8:
                // A static method on the nested MyAdapter receives the fragment itself, not an
                // adapter instance.
                FragmentHistoryLimit.MyAdapter.onCollectClickStatic((FragmentHistoryLimit) this.target, view);
                return;
            case 9:
                ((FragmentMatchBasketball) this.target).getAdapter().getLeagueClick().onClick(view);
                return;
            case 10:
                ((FragmentSearchFBDefault) this.target).getHistoryClick().onClick(view);
                return;
            // Only kind 11 reaches this branch, and only the FragmentYuCeEdit constructor sets it.
            default:
                ((FragmentYuCeEdit) this.target).toggleItalic(view);
                return;
        }
    }
}

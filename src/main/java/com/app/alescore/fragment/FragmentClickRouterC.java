/*
 * One listener class serves nine screens and adapters. A constructor records the target and a
 * fixed kind, and onClick switches on kind, casts the target and hands the clicked view to that
 * screen's handler. Some cases fetch a listener from an adapter, some call static helpers that
 * take the target, and one taps dateView through performClick. The kind from each constructor must
 * match the cast in its case.
 */
package com.app.alescore.fragment;

import android.view.View;

public final class FragmentClickRouterC implements View.OnClickListener {
    // selects which handler onClick dispatches to
    public final int kind;
    /**
     * The stored screen or adapter; its type is decided by the kind that the same constructor set.
     */
    public final Object target;

    public FragmentClickRouterC(FragmentChatRoom target) {
        kind = 1;
        this.target = target;
    }

    public FragmentClickRouterC(FragmentCollectFootballLeague target) {
        kind = 2;
        this.target = target;
    }

    public FragmentClickRouterC(FragmentCollectFootballTeam.MainAdapter target) {
        kind = 3;
        this.target = target;
    }

    public FragmentClickRouterC(FragmentDataFootballPage.CountryAndLeagueAdapter target) {
        kind = 4;
        this.target = target;
    }

    public FragmentClickRouterC(FragmentExploreProgram target) {
        kind = 0;
        this.target = target;
    }

    public FragmentClickRouterC(FragmentFangAnEdit target) {
        kind = 5;
        this.target = target;
    }

    public FragmentClickRouterC(FragmentMainBasketballPage target) {
        kind = 6;
        this.target = target;
    }

    public FragmentClickRouterC(FragmentSearchFBResultAll target) {
        kind = 7;
        this.target = target;
    }

    public FragmentClickRouterC(FragmentYuCeEdit target) {
        kind = 8;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((FragmentExploreProgram) this.target).getAdapterTopMatch().getOnItemClick().onClick(view);
                return;
            case 1:
                FragmentChatRoom.onChatRoomViewClick((FragmentChatRoom) this.target, view);
                return;
            case 2:
                // A static helper on FragmentCollectFootballLeague receives the fragment and the
                // clicked view.
                FragmentCollectFootballLeague.selectAllCollected((FragmentCollectFootballLeague) this.target, view);
                return;
            case 3:
                ((FragmentCollectFootballTeam.MainAdapter) this.target).getTeamClick().onClick(view);
                return;
            case 4:
                ((FragmentDataFootballPage.CountryAndLeagueAdapter) this.target).onItemClick(view);
                return;
            case 5:
                FragmentFangAnEdit.onOddsThreeClicked((FragmentFangAnEdit) this.target, view);
                return;
            case 6:
                ((FragmentMainBasketballPage) this.target).requireView().findViewById(com.supascore.app.R.id.dateView).performClick();
                return;
            case 7:
                FragmentSearchFBResultAll.onOpenToggle((FragmentSearchFBResultAll) this.target, view);
                return;
            // Only kind 8 ends up here, and only the FragmentYuCeEdit constructor sets it.
            default:
                ((FragmentYuCeEdit) this.target).onInsertImageClick(view);
                return;
        }
    }
}

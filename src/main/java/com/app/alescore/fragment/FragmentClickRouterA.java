/*
 * One View.OnClickListener class is shared by ten unrelated screens and adapters. Each constructor
 * stores its argument as target and sets a fixed kind from 0 to 9, and onClick switches on kind,
 * casts target back and calls that screen's handler with the clicked view. Some cases simulate a
 * tap on another view of the screen through performClick instead, so that view's own listener does
 * the work. The kind set in a constructor and the cast in the matching case must stay paired.
 */
package com.app.alescore.fragment;

import android.view.View;

public final class FragmentClickRouterA implements View.OnClickListener {
    // selects which handler onClick dispatches to
    public final int kind;
    /**
     * Holds the screen or adapter passed to the constructor, typed as Object; its real type is
     * known only through kind.
     */
    public final Object target;

    public FragmentClickRouterA(FragmentChatRoom target) {
        kind = 0;
        this.target = target;
    }

    public FragmentClickRouterA(FragmentCollectBasketballMatch target) {
        kind = 1;
        this.target = target;
    }

    public FragmentClickRouterA(FragmentFBCountryFilter target) {
        kind = 2;
        this.target = target;
    }

    public FragmentClickRouterA(FragmentFangAnEdit target) {
        kind = 3;
        this.target = target;
    }

    public FragmentClickRouterA(FragmentFootballTeamSaiCheng target) {
        kind = 4;
        this.target = target;
    }

    public FragmentClickRouterA(FragmentLeagueIntegral target) {
        kind = 5;
        this.target = target;
    }

    public FragmentClickRouterA(FragmentMainBasketballPage.MyAdapter target) {
        kind = 6;
        this.target = target;
    }

    public FragmentClickRouterA(FragmentMatchSettingFB target) {
        kind = 7;
        this.target = target;
    }

    public FragmentClickRouterA(FragmentSearchFBResultAll.MyAdapter target) {
        kind = 8;
        this.target = target;
    }

    public FragmentClickRouterA(FragmentYuCeEdit target) {
        kind = 9;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FragmentChatRoom.MyAdapter.onItemViewClick((FragmentChatRoom) this.target, view);
                return;
            case 1:
                ((FragmentCollectBasketballMatch) this.target).selectAllClick();
                return;
            case 2:
                ((FragmentFBCountryFilter) this.target).requireView().findViewById(com.supascore.app.R.id.selectAll).performClick();
                return;
            case 3:
                FragmentFangAnEdit.onLoseClicked((FragmentFangAnEdit) this.target, view);
                return;
            case 4:
                ((FragmentFootballTeamSaiCheng) this.target).requireView().findViewById(unnamed.ResourceIds.zongBang).performClick();
                return;
            case 5:
                ((FragmentLeagueIntegral) this.target).onStageClick(view);
                return;
            case 6:
                ((FragmentMainBasketballPage.MyAdapter) this.target).onLeagueClick(view);
                return;
            case 7:
                ((FragmentMatchSettingFB) this.target).requireView().findViewById(unnamed.ResourceIds.plPopupHintIv).performClick();
                return;
            case 8:
                FragmentSearchFBResultAll.MyAdapter.onCollectTeamClick((FragmentSearchFBResultAll.MyAdapter) this.target, view);
                return;
            // Only kind 9 reaches this branch, and only the FragmentYuCeEdit constructor sets it,
            // since every other kind has its own case.
            default:
                ((FragmentYuCeEdit) this.target).selectYaPan(view);
                return;
        }
    }
}

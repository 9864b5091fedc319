/*
 * Routes clicks from ten screens and adapters through one listener class. Each constructor fixes
 * kind and target, and onClick casts target back by kind and calls a handler with the clicked
 * view. That handler may be a listener on an adapter, a static helper, an instance method, or a
 * performClick on another view, which then handles the click itself. Kind 0 belongs to
 * FragmentFootballMultiPlan, not to the first constructor.
 */
package com.app.alescore.fragment;

import android.view.View;

public final class FragmentClickRouterF implements View.OnClickListener {
    // selects which handler onClick dispatches to
    public final int kind;
    /**
     * The screen or adapter from the constructor; kind decides how it is cast.
     */
    public final Object target;

    public FragmentClickRouterF(FragmentChatRoom target) {
        kind = 1;
        this.target = target;
    }

    public FragmentClickRouterF(FragmentCollectBasketballLeague target) {
        kind = 2;
        this.target = target;
    }

    public FragmentClickRouterF(FragmentFangAnEdit target) {
        kind = 3;
        this.target = target;
    }

    public FragmentClickRouterF(FragmentFootballMultiPlan target) {
        kind = 0;
        this.target = target;
    }

    public FragmentClickRouterF(FragmentFootballTeamPaiMing target) {
        kind = 4;
        this.target = target;
    }

    public FragmentClickRouterF(FragmentHistoryLimit.MyAdapter target) {
        kind = 5;
        this.target = target;
    }

    public FragmentClickRouterF(FragmentMainBasketballPage target) {
        kind = 6;
        this.target = target;
    }

    public FragmentClickRouterF(FragmentMatchBasketball target) {
        kind = 7;
        this.target = target;
    }

    public FragmentClickRouterF(FragmentSearchBasketball target) {
        kind = 8;
        this.target = target;
    }

    public FragmentClickRouterF(FragmentYuCeEdit target) {
        kind = 9;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((FragmentFootballMultiPlan) this.target).getYuCeAdapter().getFreeClick().onClick(view);
                return;
            case 1:
                FragmentChatRoom.onChatRoomActionClick((FragmentChatRoom) this.target, view);
                return;
            case 2:
                ((FragmentCollectBasketballLeague) this.target).requireView().findViewById(com.supascore.app.R.id.collectCountIv).performClick();
                return;
            case 3:
                FragmentFangAnEdit.onCheckReadPermissionClicked((FragmentFangAnEdit) this.target, view);
                return;
            case 4:
                ((FragmentFootballTeamPaiMing) this.target).getLeftAdapter().itemClick.onClick(view);
                return;
            case 5:
                // The static handler takes the adapter instance here, while other routers pass the
                // fragment itself to its sibling statics.
                FragmentHistoryLimit.MyAdapter.onLeagueClickStatic((FragmentHistoryLimit.MyAdapter) this.target, view);
                return;
            case 6:
                ((FragmentMainBasketballPage) this.target).scrollToLive(view);
                return;
            case 7:
                ((FragmentMatchBasketball) this.target).requireView().findViewById(unnamed.ResourceIds.liveView).performClick();
                return;
            case 8:
                ((FragmentSearchBasketball) this.target).requireView().findViewById(unnamed.ResourceIds.startSearch).performClick();
                return;
            // Only kind 9 reaches this branch, and only the FragmentYuCeEdit constructor sets it.
            default:
                ((FragmentYuCeEdit) this.target).alignLeft(view);
                return;
        }
    }
}

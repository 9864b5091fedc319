/*
 * Dispatches clicks for eleven screens and popups through one listener class. The constructor that
 * is called fixes kind and target, and onClick switches on kind, casts target back and forwards
 * the clicked view. Targets are reached through an adapter's listener getter, a static helper that
 * takes the target, an instance method, or performClick on another view in the fragment. A new
 * target needs an unused kind value and a matching case.
 */
package com.app.alescore.fragment;

import android.view.View;

import com.zyyoona7.popup.EasyPopup;

/**
 * Kind 0 is FragmentFootballMultiPlan and 3 is EasyPopup; the numbering does not follow
 * constructor order.
 */
public final class FragmentClickRouterD implements View.OnClickListener {
    // selects which handler onClick dispatches to
    public final int kind;
    /**
     * The stored screen, adapter or popup, as Object; only kind tells which cast in onClick
     * applies.
     */
    public final Object target;

    public FragmentClickRouterD(FragmentChatRoom target) {
        kind = 1;
        this.target = target;
    }

    public FragmentClickRouterD(FragmentCollectBasketballLeague target) {
        kind = 2;
        this.target = target;
    }

    public FragmentClickRouterD(FragmentCollectFootballTeam target) {
        kind = 4;
        this.target = target;
    }

    public FragmentClickRouterD(FragmentFangAnEdit target) {
        kind = 5;
        this.target = target;
    }

    public FragmentClickRouterD(FragmentFootballMultiPlan target) {
        kind = 0;
        this.target = target;
    }

    public FragmentClickRouterD(FragmentHistoryLimit target) {
        kind = 6;
        this.target = target;
    }

    public FragmentClickRouterD(FragmentMainBasketballPage target) {
        kind = 7;
        this.target = target;
    }

    public FragmentClickRouterD(FragmentMatchBasketball target) {
        kind = 8;
        this.target = target;
    }

    public FragmentClickRouterD(FragmentMatchSettingFB target) {
        kind = 9;
        this.target = target;
    }

    public FragmentClickRouterD(FragmentYuCeEdit target) {
        kind = 10;
        this.target = target;
    }

    public FragmentClickRouterD(EasyPopup target) {
        kind = 3;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((FragmentFootballMultiPlan) this.target).getYuCeAdapter().getBackClick().onClick(view);
                return;
            case 1:
                FragmentChatRoom.onChatRoomButtonClick((FragmentChatRoom) this.target, view);
                return;
            case 2:
                ((FragmentCollectBasketballLeague) this.target).getItemClick().onClick(view);
                return;
            case 3:
                // The EasyPopup is handed to a static method on FragmentCollectFB, not to a method
                // of the popup.
                FragmentCollectFB.cancelClear((EasyPopup) this.target, view);
                return;
            case 4:
                ((FragmentCollectFootballTeam) this.target).getItemClick().onClick(view);
                return;
            case 5:
                FragmentFangAnEdit.onSelectMatchClicked((FragmentFangAnEdit) this.target, view);
                return;
            case 6:
                FragmentHistoryLimit.MyAdapter.onVipClickStatic((FragmentHistoryLimit) this.target, view);
                return;
            case 7:
                ((FragmentMainBasketballPage) this.target).scrollToNoStart(view);
                return;
            case 8:
                ((FragmentMatchBasketball) this.target).requireView().findViewById(unnamed.ResourceIds.liveView).performClick();
                return;
            case 9:
                ((FragmentMatchSettingFB) this.target).requireView().findViewById(unnamed.ResourceIds.panKouView).performClick();
                return;
            // Only kind 10 reaches this branch, and only the FragmentYuCeEdit constructor sets it.
            default:
                ((FragmentYuCeEdit) this.target).alignCenter(view);
                return;
        }
    }
}

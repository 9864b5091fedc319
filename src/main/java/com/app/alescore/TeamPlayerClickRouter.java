/*
 * Routes clicks for nine screens through one listener, using the kind from 0 to 8 set by the
 * constructor that was called. Seven cases call static helpers with the screen and the clicked
 * view. Two cases, BasketballTeamPlayerActivity and EditMatchRemarkActivity, call instance methods
 * on the stored screen instead.
 */
package com.app.alescore;

import android.view.View;

/** Dispatches a click to the handler chosen by the constructor that was used. */
public final class TeamPlayerClickRouter implements View.OnClickListener {
    // Selects the handler that onClick calls.
    public final int kind;
    // Activity or adapter passed to the handler.
    public final Object target;

    /**
     * Kinds here follow constructor order, starting with MyOrderActivity at 0 and ending with
     * MainActivity at 8.
     */
    public TeamPlayerClickRouter(MyOrderActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public TeamPlayerClickRouter(StorePhoneInputActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public TeamPlayerClickRouter(BKMatchInfoActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public TeamPlayerClickRouter(BasketballTeamPlayerActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public TeamPlayerClickRouter(CollectBKTeamManagerActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public TeamPlayerClickRouter(EditMatchRemarkActivity target) {
        this.kind = 5;
        this.target = target;
    }

    public TeamPlayerClickRouter(FBMatchInfoActivity target) {
        this.kind = 6;
        this.target = target;
    }

    public TeamPlayerClickRouter(H5Activity target) {
        this.kind = 7;
        this.target = target;
    }

    public TeamPlayerClickRouter(MainActivity target) {
        this.kind = 8;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: MyOrderActivity.onLoseBackClick((MyOrderActivity) this.target, v); return;
            case 1: StorePhoneInputActivity.onItemChildClick((StorePhoneInputActivity) this.target, v); return;
            case 2: BKMatchInfoActivity.onLeagueTitleClick((BKMatchInfoActivity) this.target, v); return;
            // The instance calls in cases 3 and 5 need a non-null target, while the static cases
            // pass target through unchanged.
            case 3: ((BasketballTeamPlayerActivity) this.target).goBack(v); return;
            case 4: CollectBKTeamManagerActivity.onBackClick((CollectBKTeamManagerActivity) this.target, v); return;
            case 5: ((EditMatchRemarkActivity) this.target).onCancelClick(v); return;
            case 6: FBMatchInfoActivity.openLeagueData((FBMatchInfoActivity) this.target, v); return;
            case 7: H5Activity.onTeamPlayerClick((H5Activity) this.target, v); return;
            // Default is kind 8, from the MainActivity constructor.
            default: MainActivity.onLiveRefreshClick((MainActivity) this.target, v); return;
        }
    }
}

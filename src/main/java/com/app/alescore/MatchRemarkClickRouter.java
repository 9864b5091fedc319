/*
 * Routes one click to one of seven screens, chosen by the kind from 0 to 6 that the constructor
 * stored next to the screen. Six cases call static helpers that take the screen first and the view
 * second. The EditMatchRemarkActivity case instead calls an instance method directly on the stored
 * screen.
 */
package com.app.alescore;

import android.view.View;

/** Dispatches a click to the handler chosen by the constructor that was used. */
public final class MatchRemarkClickRouter implements View.OnClickListener {
    // Selects the handler that onClick calls.
    public final int kind;
    // Activity or adapter passed to the handler.
    public final Object target;

    public MatchRemarkClickRouter(MyOrderActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public MatchRemarkClickRouter(BKMatchInfoActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public MatchRemarkClickRouter(EditMatchRemarkActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public MatchRemarkClickRouter(FBMatchInfoActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public MatchRemarkClickRouter(FirstCollectLeagueActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public MatchRemarkClickRouter(H5Activity target) {
        this.kind = 5;
        this.target = target;
    }

    public MatchRemarkClickRouter(MainActivity target) {
        this.kind = 6;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: MyOrderActivity.onPredictClick((MyOrderActivity) this.target, v); return;
            case 1: BKMatchInfoActivity.onLeagueClick((BKMatchInfoActivity) this.target, v); return;
            // This is an instance call, so a null target fails here with a NullPointerException.
            // The static branches instead hand a null target on to their helper.
            case 2: ((EditMatchRemarkActivity) this.target).onCloseClick(v); return;
            case 3: FBMatchInfoActivity.openLeagueDataFromTitle((FBMatchInfoActivity) this.target, v); return;
            case 4: FirstCollectLeagueActivity.onOkClick((FirstCollectLeagueActivity) this.target, v); return;
            case 5: H5Activity.onMatchRemarkClick((H5Activity) this.target, v); return;
            // Only kind 6, from the MainActivity constructor, reaches this default.
            default: MainActivity.onMatchRefreshClickAnim((MainActivity) this.target, v); return;
        }
    }
}

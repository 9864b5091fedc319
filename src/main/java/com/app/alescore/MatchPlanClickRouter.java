/*
 * Serves six screens with one listener type. The constructor that was called picks kind 0 to 5 and
 * stores the screen. onClick casts target to that screen's class and passes it, with the clicked
 * view, to a static handler on that class.
 */
package com.app.alescore;

import android.view.View;

/** Dispatches a click to the handler chosen by the constructor that was used. */
public final class MatchPlanClickRouter implements View.OnClickListener {
    // Selects the handler that onClick calls.
    public final int kind;
    // Activity or adapter passed to the handler.
    public final Object target;

    public MatchPlanClickRouter(LangSettingActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public MatchPlanClickRouter(BKMatchInfoActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public MatchPlanClickRouter(FBMatchInfoActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public MatchPlanClickRouter(FBRankDisparityActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public MatchPlanClickRouter(MyExplorerTakeCoinActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public MatchPlanClickRouter(PlanEditActivity target) {
        this.kind = 5;
        this.target = target;
    }

    /**
     * The cast in each case must match the constructor that set kind, and the two are paired by
     * number only. Adding a screen therefore means a new constructor, a new unused kind value and
     * a new case.
     */
    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: LangSettingActivity.onItemClick((LangSettingActivity) this.target, v); return;
            case 1: BKMatchInfoActivity.onAwayTeamClick((BKMatchInfoActivity) this.target, v); return;
            case 2: FBMatchInfoActivity.backFromPlay((FBMatchInfoActivity) this.target, v); return;
            case 3: FBRankDisparityActivity.runMatchClick((FBRankDisparityActivity) this.target, v); return;
            case 4: MyExplorerTakeCoinActivity.onBackClick((MyExplorerTakeCoinActivity) this.target, v); return;
            // Only kind 5, from the PlanEditActivity constructor, lands here.
            default: PlanEditActivity.navigateBack((PlanEditActivity) this.target, v); return;
        }
    }
}

/*
 * Wraps one of six screens in a View.OnClickListener so they can share one listener class. Each
 * constructor stores the screen and a fixed kind number. onClick switches on that number, casts
 * the stored object back to its screen type and invokes that screen's handler. Both fields are
 * final, so the route chosen at construction never changes.
 */
package com.app.alescore;

import android.view.View;

/** Dispatches a click to the handler chosen by the constructor that was used. */
public final class ActivityClickRouter implements View.OnClickListener {
    // Selects the handler that onClick calls.
    public final int kind;
    // Activity or adapter passed to the handler.
    public final Object target;

    public ActivityClickRouter(BKLeagueMatchListActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public ActivityClickRouter(ExploreProDetailsActivity target) {
        this.kind = 2;
        this.target = target;
    }

    /**
     * FifaPlayerActivity gets kind 0 even though it is not the first constructor, so kind values
     * follow the switch cases, not the order of the constructors.
     */
    public ActivityClickRouter(FifaPlayerActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public ActivityClickRouter(MyExplorerTakeHistoryActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public ActivityClickRouter(SearchBKTeamActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public ActivityClickRouter(SettingActivity target) {
        this.kind = 5;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            // Builds a fresh inner MyAdapter bound to the activity on every click, then passes the
            // activity and the clicked view to its onItemClick.
            case 0: ((FifaPlayerActivity) this.target).new MyAdapter().onItemClick((FifaPlayerActivity) this.target, v); return;
            case 1: ((BKLeagueMatchListActivity) this.target).onBackPressed(); return;
            case 2: ((ExploreProDetailsActivity) this.target).onCollectClick(); return;
            case 3: ((MyExplorerTakeHistoryActivity) this.target).onBackPressed(); return;
            case 4: ((SearchBKTeamActivity) this.target).doSearch(); return;
            // Only kind 5, set by the SettingActivity constructor, can reach this default.
            default: SettingActivity.onNoticeClicked((SettingActivity) this.target, v); return;
        }
    }
}

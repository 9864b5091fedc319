/*
 * Lets ten screens share one listener class, each stored with a kind from 0 to 9. Most cases
 * forward target and the view to a static handler of the screen's class.
 * DefaultPageSettingActivity gets an instance call instead. MainActivity's case ignores the
 * clicked view and triggers a click on another view of that activity.
 */
package com.app.alescore;

import android.view.View;

import unnamed.ResourceIds;

/** Dispatches a click to the handler chosen by the constructor that was used. */
public final class TeamInfoClickRouter implements View.OnClickListener {
    // Selects the handler that onClick calls.
    public final int kind;
    // Activity or adapter passed to the handler.
    public final Object target;

    public TeamInfoClickRouter(CollectBKPlayerManagerActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public TeamInfoClickRouter(BKMatchInfoActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public TeamInfoClickRouter(BasketballTeamInfoActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public TeamInfoClickRouter(DefaultPageSettingActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public TeamInfoClickRouter(FBMatchInfoActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public TeamInfoClickRouter(FirstCollectLeagueActivity target) {
        this.kind = 5;
        this.target = target;
    }

    public TeamInfoClickRouter(H5Activity target) {
        this.kind = 6;
        this.target = target;
    }

    public TeamInfoClickRouter(MainActivity target) {
        this.kind = 7;
        this.target = target;
    }

    public TeamInfoClickRouter(SearchFBLeagueActivity target) {
        this.kind = 8;
        this.target = target;
    }

    public TeamInfoClickRouter(StorePhoneInputActivity target) {
        this.kind = 9;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: CollectBKPlayerManagerActivity.onAddClick((CollectBKPlayerManagerActivity) this.target, v); return;
            case 1: BKMatchInfoActivity.onBackClick((BKMatchInfoActivity) this.target, v); return;
            case 2: BasketballTeamInfoActivity.onBackClick((BasketballTeamInfoActivity) this.target, v); return;
            // This is an instance call on the activity, so target must be non-null for this case.
            case 3: ((DefaultPageSettingActivity) this.target).onBackClick(v); return;
            case 4: FBMatchInfoActivity.onBackClick((FBMatchInfoActivity) this.target, v); return;
            case 5: FirstCollectLeagueActivity.toggleCollect((FirstCollectLeagueActivity) this.target, v); return;
            case 6: H5Activity.onBackClick((H5Activity) this.target, v); return;
            // Redirects the click to the view with id ResourceIds.mainMatch, so whatever listener
            // that view holds runs. The activity's current layout must contain that id, because
            // findViewById would otherwise return null and performClick would throw.
            case 7: ((MainActivity) this.target).findViewById(ResourceIds.mainMatch).performClick(); return;
            case 8: SearchFBLeagueActivity.onClearClick((SearchFBLeagueActivity) this.target, v); return;
            // Only kind 9, from the StorePhoneInputActivity constructor, reaches this default.
            default: StorePhoneInputActivity.onBackClick((StorePhoneInputActivity) this.target, v); return;
        }
    }
}

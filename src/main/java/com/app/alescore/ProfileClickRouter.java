/*
 * Routes clicks for eleven screens through a single listener class. The constructor that was
 * called fixes a kind from 0 to 10 and stores the screen. onClick switches on kind, casts target
 * back to that screen's class and calls one of its static handlers with the screen and the clicked
 * view. Constructor, kind value and case are paired by number alone. A case whose cast does not
 * match its constructor therefore fails with a ClassCastException at click time, not at compile
 * time.
 */
package com.app.alescore;

import android.view.View;

/** Dispatches a click to the handler chosen by the constructor that was used. */
public final class ProfileClickRouter implements View.OnClickListener {
    // Selects the handler that onClick calls.
    public final int kind;
    // Activity or adapter passed to the handler.
    public final Object target;

    public ProfileClickRouter(CollectBKTeamManagerActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public ProfileClickRouter(BKMatchInfoActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public ProfileClickRouter(BindEmailActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public ProfileClickRouter(EditUserNickActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public ProfileClickRouter(ExploreProUserHomeActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public ProfileClickRouter(FBMatchInfoActivity target) {
        this.kind = 5;
        this.target = target;
    }

    public ProfileClickRouter(FirstCollectTeamActivity target) {
        this.kind = 6;
        this.target = target;
    }

    public ProfileClickRouter(MainActivity target) {
        this.kind = 7;
        this.target = target;
    }

    public ProfileClickRouter(MyExplorerPlanListActivity target) {
        this.kind = 8;
        this.target = target;
    }

    public ProfileClickRouter(SearchFBPlayerActivity target) {
        this.kind = 9;
        this.target = target;
    }

    public ProfileClickRouter(UserInfoActivity target) {
        this.kind = 10;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // This method reads nothing from v and only passes it on. One router instance can
        // therefore be set on several views, and each of them reaches the same handler.
        switch (this.kind) {
            case 0: CollectBKTeamManagerActivity.onItemClick((CollectBKTeamManagerActivity) this.target, v); return;
            case 1: BKMatchInfoActivity.onSourceItemClick((BKMatchInfoActivity) this.target, v); return;
            case 2: BindEmailActivity.onSendCodeClick((BindEmailActivity) this.target, v); return;
            case 3: EditUserNickActivity.onSaveClick((EditUserNickActivity) this.target, v); return;
            case 4: ExploreProUserHomeActivity.onCollectClicked((ExploreProUserHomeActivity) this.target, v); return;
            case 5: FBMatchInfoActivity.shareAnim((FBMatchInfoActivity) this.target, v); return;
            case 6: FirstCollectTeamActivity.deselectAll((FirstCollectTeamActivity) this.target, v); return;
            case 7: MainActivity.onMatchRefreshClick((MainActivity) this.target, v); return;
            case 8: MyExplorerPlanListActivity.onDateSelected((MyExplorerPlanListActivity) this.target, v); return;
            case 9: SearchFBPlayerActivity.onBackClick((SearchFBPlayerActivity) this.target, v); return;
            // Default is kind 10, from the UserInfoActivity constructor, so the switch covers
            // every value from 0 to 10.
            default: UserInfoActivity.onBackClick((UserInfoActivity) this.target, v); return;
        }
    }
}

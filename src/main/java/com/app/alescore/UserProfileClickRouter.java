/*
 * Gives eight screens one listener type by storing each screen with a kind from 0 to 7. On a click
 * it casts the screen back and calls a static handler of its class with the screen and the clicked
 * view. Every case is a static call, so a null target is handed on to the handler rather than
 * failing in this class.
 */
package com.app.alescore;

import android.view.View;

/** Dispatches a click to the handler chosen by the constructor that was used. */
public final class UserProfileClickRouter implements View.OnClickListener {
    // Selects the handler that onClick calls.
    public final int kind;
    // Activity or adapter passed to the handler.
    public final Object target;

    /**
     * Several screens here also appear in ProfileClickRouter with different handlers. For example,
     * CollectBKTeamManagerActivity goes to onItemClick there but to onAddClick here. Which router
     * class is attached therefore decides what a click does.
     */
    public UserProfileClickRouter(CollectBKTeamManagerActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public UserProfileClickRouter(BindEmailActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public UserProfileClickRouter(EditUserNickActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public UserProfileClickRouter(ExploreProUserHomeActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public UserProfileClickRouter(FBMatchInfoActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public UserProfileClickRouter(FirstCollectTeamActivity target) {
        this.kind = 5;
        this.target = target;
    }

    public UserProfileClickRouter(MainActivity target) {
        this.kind = 6;
        this.target = target;
    }

    public UserProfileClickRouter(UserInfoActivity target) {
        this.kind = 7;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: CollectBKTeamManagerActivity.onAddClick((CollectBKTeamManagerActivity) this.target, v); return;
            case 1: BindEmailActivity.onBackClick((BindEmailActivity) this.target, v); return;
            case 2: EditUserNickActivity.onClearClick((EditUserNickActivity) this.target, v); return;
            case 3: ExploreProUserHomeActivity.onBackClicked((ExploreProUserHomeActivity) this.target, v); return;
            case 4: FBMatchInfoActivity.reloadAnimVideo((FBMatchInfoActivity) this.target, v); return;
            case 5: FirstCollectTeamActivity.selectAll((FirstCollectTeamActivity) this.target, v); return;
            case 6: MainActivity.onFacebookLoginClick((MainActivity) this.target, v); return;
            // Reached only for kind 7, from the UserInfoActivity constructor.
            default: UserInfoActivity.onLogoClick((UserInfoActivity) this.target, v); return;
        }
    }
}

/*
 * Routes clicks for eight screens through one listener class. It stores the screen and a kind
 * number from 0 to 7, and onClick switches on that number. Every branch calls a static method of
 * the screen's class, passing the screen as the first argument and the clicked view as the second.
 */
package com.app.alescore;

import android.view.View;

/** Dispatches a click to the handler chosen by the constructor that was used. */
public final class ManagerClickRouter implements View.OnClickListener {
    // Selects the handler that onClick calls.
    public final int kind;
    // Activity or adapter passed to the handler.
    public final Object target;

    public ManagerClickRouter(CollectBKPlayerManagerActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public ManagerClickRouter(CollectTeamManagerActivity target) {
        this.kind = 1;
        this.target = target;
    }

    /**
     * FBMatchInfoActivity takes kind 3 and FifaTeamActivity takes kind 2, the reverse of the
     * constructor order. The switch matches only on these numbers, so changing one side means
     * changing the other.
     */
    public ManagerClickRouter(FBMatchInfoActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public ManagerClickRouter(FifaTeamActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public ManagerClickRouter(FragmentExploreFilter target) {
        this.kind = 4;
        this.target = target;
    }

    public ManagerClickRouter(MainActivity target) {
        this.kind = 5;
        this.target = target;
    }

    public ManagerClickRouter(SearchFBLeagueActivity target) {
        this.kind = 6;
        this.target = target;
    }

    public ManagerClickRouter(StorePhoneInputActivity target) {
        this.kind = 7;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: CollectBKPlayerManagerActivity.onItemClick((CollectBKPlayerManagerActivity) this.target, v); return;
            case 1: CollectTeamManagerActivity.onAddClickStatic((CollectTeamManagerActivity) this.target, v); return;
            case 2: FifaTeamActivity.onItemClick((FifaTeamActivity) this.target, v); return;
            case 3: FBMatchInfoActivity.toggleCollect((FBMatchInfoActivity) this.target, v); return;
            // Calls the fragment's static helper, so a fragment as well as an activity can sit
            // behind this router.
            case 4: FragmentExploreFilter.onViewCreated$openChangeOfOdds((FragmentExploreFilter) this.target, v); return;
            case 5: MainActivity.onFeedbackClick((MainActivity) this.target, v); return;
            case 6: SearchFBLeagueActivity.onBackClick((SearchFBLeagueActivity) this.target, v); return;
            // Only kind 7, set by the StorePhoneInputActivity constructor, reaches this default.
            default: StorePhoneInputActivity.onConfirmClick((StorePhoneInputActivity) this.target, v); return;
        }
    }
}

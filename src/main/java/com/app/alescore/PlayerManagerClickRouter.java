/*
 * Gives five screens or adapters one listener type. Each constructor sets a kind from 0 to 4
 * alongside the stored object. onClick casts target back to that type and calls a static handler
 * on its class with the object and the clicked view.
 */
package com.app.alescore;

import android.view.View;

/** Dispatches a click to the handler chosen by the constructor that was used. */
public final class PlayerManagerClickRouter implements View.OnClickListener {
    // Selects the handler that onClick calls.
    public final int kind;
    // Activity or adapter passed to the handler.
    public final Object target;

    public PlayerManagerClickRouter(FootballTeamTransferRecordActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public PlayerManagerClickRouter(CollectBKPlayerManagerActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public PlayerManagerClickRouter(FifaTeamActivity target) {
        this.kind = 2;
        this.target = target;
    }

    /**
     * Kind 3 holds an adapter rather than an activity, so case 3 casts to
     * MyExplorerHomeActivity.MyAdapter.
     */
    public PlayerManagerClickRouter(MyExplorerHomeActivity.MyAdapter target) {
        this.kind = 3;
        this.target = target;
    }

    public PlayerManagerClickRouter(SettingActivity target) {
        this.kind = 4;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: FootballTeamTransferRecordActivity.onItemChildClick((FootballTeamTransferRecordActivity) this.target, v); return;
            case 1: CollectBKPlayerManagerActivity.onBackClick((CollectBKPlayerManagerActivity) this.target, v); return;
            case 2: FifaTeamActivity.onBackClick((FifaTeamActivity) this.target, v); return;
            case 3: MyExplorerHomeActivity.MyAdapter.handlePlanAllClick((MyExplorerHomeActivity.MyAdapter) this.target, v); return;
            // Reached only for kind 4, from the SettingActivity constructor; any new kind needs
            // its own explicit case placed before this default.
            default: SettingActivity.onLangClicked((SettingActivity) this.target, v); return;
        }
    }
}

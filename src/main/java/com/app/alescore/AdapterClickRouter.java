/*
 * Lets seven activities and list adapters share one View.OnClickListener type. The constructor
 * overload that was called records its argument type as a kind from 0 to 6. onClick later casts
 * target back to exactly that type and forwards the clicked view. Some kinds call a static helper
 * that takes the owner explicitly, and others call a method on the stored object itself.
 */
package com.app.alescore;

import android.view.View;

/** Dispatches a click to the handler chosen by the constructor that was used. */
public final class AdapterClickRouter implements View.OnClickListener {
    // Selects the handler that onClick calls.
    public final int kind;
    // Activity or adapter passed to the handler.
    public final Object target;

    /**
     * Kinds 0, 2 and 6 hold adapters rather than activities, so their cases in onClick must cast
     * to the matching adapter type.
     */
    public AdapterClickRouter(CoinCenterActivity.MyAdapter target) {
        this.kind = 0;
        this.target = target;
    }

    public AdapterClickRouter(CollectPlayerManagerActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public AdapterClickRouter(ExplorerRankingActivity.MyAdapter target) {
        this.kind = 2;
        this.target = target;
    }

    public AdapterClickRouter(FbChangeOfOddsActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public AdapterClickRouter(FootballTeamInfoActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public AdapterClickRouter(SearchBKPlayerActivity target) {
        this.kind = 5;
        this.target = target;
    }

    public AdapterClickRouter(SearchFBTeamActivity.MyAdapter target) {
        this.kind = 6;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            // Asks the adapter for its item-click listener at click time, so whichever listener
            // the adapter holds at that moment receives the view.
            case 0: ((CoinCenterActivity.MyAdapter) this.target).getItemClick().onClick(v); return;
            case 1: CollectPlayerManagerActivity.startRefreshDelayed((CollectPlayerManagerActivity) this.target, v); return;
            case 2: ExplorerRankingActivity.MyAdapter.handleCollectClick((ExplorerRankingActivity.MyAdapter) this.target, v); return;
            case 3: FbChangeOfOddsActivity.onBackClick((FbChangeOfOddsActivity) this.target, v); return;
            case 4: FootballTeamInfoActivity.onBackClick((FootballTeamInfoActivity) this.target, v); return;
            case 5: SearchBKPlayerActivity.onSearchClick((SearchBKPlayerActivity) this.target, v); return;
            // Only kind 6, from the SearchFBTeamActivity.MyAdapter constructor, lands here.
            default: ((SearchFBTeamActivity.MyAdapter) this.target).onItemClick(v); return;
        }
    }
}

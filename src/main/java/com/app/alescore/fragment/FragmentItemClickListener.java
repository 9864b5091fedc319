package com.app.alescore.fragment;

import android.view.View;

/**
 * Shared click listener for item-level actions, chosen by type.
 */
public final class FragmentItemClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors. Each value must match the class that onClick casts target to.
     */
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                FragmentFootballTeamGaiKuang.TJBSAdapter.onCollectClick$lambda$2((FragmentFootballTeamGaiKuang)this.target, view);
                return;
            case 1:
                FragmentBKTeamJiFen.onClick$lambda$0((FragmentBKTeamJiFen)this.target, view);
                return;
            case 2:
                FragmentChangeOfOddsAll.MyAdapter.onCollectClick$lambda$8((FragmentChangeOfOddsAll)this.target, view);
                return;
            case 3:
                FragmentCollectBasketballTeam.onUncollectAllClick$lambda$1((FragmentCollectBasketballTeam.MoreAdapter)this.target, view);
                return;
            case 4:
                FragmentCollectFootballPlayer.onCollectAllClick$lambda$1((FragmentCollectFootballPlayer.MoreAdapter)this.target, view);
                return;
            case 5:
                FragmentDataFootball.onFifaCountryCardClick$lambda$7((FragmentDataFootball)this.target, view);
                return;
            case 6:
                FragmentExploreForecast.MyAdapter.onMatchClick$lambda$4((FragmentExploreForecast)this.target, view);
                return;
            // Type 7 passes the score adapter, not the fragment, to the dispatcher.
            case 7:
                FragmentFBLeagueIntegralScore.ScoreAdapter.dispatchItemClick$lambda$1((FragmentFBLeagueIntegralScore.ScoreAdapter)this.target, view);
                return;
            case 8:
                FragmentFootballTongJi.selectSecondHalf$lambda$2((FragmentFootballTongJi)this.target, view);
                return;
            case 9:
                FragmentMainFootballPage.MyAdapter.dispatchCollectClick((FragmentMainFootballPage.MyAdapter)this.target, view);
                return;
            // Type 10, from the search-adapter constructor, lands here.
            default:
                FragmentSearchBKResultAll.MyAdapter.onPlayerMoreClick((FragmentSearchBKResultAll.MyAdapter)this.target, view);
                return;
        }
    }

    /**
     * Each constructor fixes the type for its target class. Keep the values unique and add a case
     * for each new one.
     */
    public FragmentItemClickListener(FragmentBKTeamJiFen target) {
        this.type = 1;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentChangeOfOddsAll target) {
        this.type = 2;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentCollectBasketballTeam.MoreAdapter target) {
        this.type = 3;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentCollectFootballPlayer.MoreAdapter target) {
        this.type = 4;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentDataFootball target) {
        this.type = 5;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentExploreForecast target) {
        this.type = 6;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentFBLeagueIntegralScore.ScoreAdapter target) {
        this.type = 7;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentFootballTeamGaiKuang target) {
        this.type = 0;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentFootballTongJi target) {
        this.type = 8;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentMainFootballPage.MyAdapter target) {
        this.type = 9;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentSearchBKResultAll.MyAdapter target) {
        this.type = 10;
        this.target = target;
    }
}

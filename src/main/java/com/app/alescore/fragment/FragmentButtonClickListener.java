/*
 * Routes clicks from several fragments, adapters and a popup through one View.OnClickListener. The
 * constructor overload fixes a type code from 0 to 7 and stores the target as an Object. onClick
 * switches on the code, casts the target back and forwards the click. Depending on the case, it
 * calls a target handler, simulates a tap, starts an activity or dismisses the popup.
 */
package com.app.alescore.fragment;

import android.view.View;

import com.zyyoona7.popup.EasyPopup;

public final class FragmentButtonClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor and never changed, so each instance always takes the same
     * branch.
     */
    public final int type;
    /**
     * Cast in onClick to the class implied by type. The pairing is kept only by the constructors.
     */
    public final Object target;

    public FragmentButtonClickListener(FragmentChangeOfOddsAll.MyAdapter target) {
        this.type = 1;
        this.target = target;
    }

    public FragmentButtonClickListener(FragmentCollectBasketballTeam target) {
        this.type = 2;
        this.target = target;
    }

    public FragmentButtonClickListener(FragmentCollectFootballPlayer target) {
        this.type = 3;
        this.target = target;
    }

    public FragmentButtonClickListener(FragmentDataFootball target) {
        this.type = 4;
        this.target = target;
    }

    public FragmentButtonClickListener(FragmentFootballTeamGaiKuang target) {
        this.type = 0;
        this.target = target;
    }

    public FragmentButtonClickListener(FragmentMainFootballPage.MyAdapter target) {
        this.type = 5;
        this.target = target;
    }

    public FragmentButtonClickListener(FragmentSearchBKResultAll.MyAdapter target) {
        this.type = 7;
        this.target = target;
    }

    public FragmentButtonClickListener(EasyPopup target) {
        this.type = 6;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((FragmentFootballTeamGaiKuang) this.target).getZjbsAdapter().getItemClick().onClick(view);
                return;
            case 1:
                ((FragmentChangeOfOddsAll.MyAdapter) this.target).onLeagueClick(view);
                return;
            case 2:
                // Launches the league collection screen, using the fragment's activity field as
                // the context.
                com.app.alescore.FirstCollectLeagueActivity.startActivity(((FragmentCollectBasketballTeam) this.target).activity);
                return;
            case 3:
                ((FragmentCollectFootballPlayer) this.target).requireView().findViewById(com.supascore.app.R.id.collectCountIv).performClick();
                return;
            case 4:
                com.app.alescore.FifaTeamActivity.Companion.start(((FragmentDataFootball) this.target).activity);
                return;
            case 5:
                // A static dispatcher takes the adapter and the clicked view explicitly.
                FragmentMainFootballPage.MyAdapter.dispatchLeagueClick((FragmentMainFootballPage.MyAdapter)this.target, view);
                return;
            // Type 6 dismisses the popup itself, so no fragment is held.
            case 6:
                ((EasyPopup) this.target).dismiss();
                return;
            // Only type 7 reaches default, and it uses the adapter's team-more handler.
            default:
                ((FragmentSearchBKResultAll.MyAdapter) this.target).getTeamMoreClick().onClick(view);
                return;
        }
    }
}

/*
 * Routes clicks to twelve targets, one per constructor, by switching on the id fixed at
 * construction and casting the stored target back to its class. Most cases pass the clicked view
 * to a named handler; case 0 goes through a listener held by the fragment's top adapter, case 1
 * passes the view's tag instead of the view, and case 4 calls closeAllOnClick with no argument.
 */
package com.app.alescore.fragment;

import android.view.View;

public final class SixthClickDispatcher implements View.OnClickListener {
    // Set by the constructor used; picks the handler that onClick forwards to
    public final int id;
    /**
     * Holds the target as Object; each case casts it to the one class the constructors pair with
     * that id.
     */
    public final Object target;

    public SixthClickDispatcher(FragmentCollectFootballTeam fragmentCollectFootballTeam) {
        this.id = 0;
        this.target = fragmentCollectFootballTeam;
    }

    public SixthClickDispatcher(FragmentBKJiFenChangGuiSai.ItemAdapter itemAdapter) {
        this.id = 1;
        this.target = itemAdapter;
    }

    public SixthClickDispatcher(FragmentBKTeamPaiMing fragmentBKTeamPaiMing) {
        this.id = 2;
        this.target = fragmentBKTeamPaiMing;
    }

    public SixthClickDispatcher(FragmentChatRoom.GGAdapter gGAdapter) {
        this.id = 3;
        this.target = gGAdapter;
    }

    public SixthClickDispatcher(FragmentCollectBasketballMatch fragmentCollectBasketballMatch) {
        this.id = 4;
        this.target = fragmentCollectBasketballMatch;
    }

    public SixthClickDispatcher(FragmentCollectFootballLeague fragmentCollectFootballLeague) {
        this.id = 5;
        this.target = fragmentCollectFootballLeague;
    }

    public SixthClickDispatcher(FragmentDataFootballPage.CountryAndLeagueAdapter countryAndLeagueAdapter) {
        this.id = 6;
        this.target = countryAndLeagueAdapter;
    }

    public SixthClickDispatcher(FragmentFangAnEdit fragmentFangAnEdit) {
        this.id = 7;
        this.target = fragmentFangAnEdit;
    }

    public SixthClickDispatcher(FragmentFootballPlayerTongJi fragmentFootballPlayerTongJi) {
        this.id = 8;
        this.target = fragmentFootballPlayerTongJi;
    }

    public SixthClickDispatcher(FragmentFootballTeamPaiMing fragmentFootballTeamPaiMing) {
        this.id = 9;
        this.target = fragmentFootballTeamPaiMing;
    }

    public SixthClickDispatcher(FragmentMatchBasketball fragmentMatchBasketball) {
        this.id = 10;
        this.target = fragmentMatchBasketball;
    }

    public SixthClickDispatcher(FragmentYuCeEdit fragmentYuCeEdit) {
        this.id = 11;
        this.target = fragmentYuCeEdit;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                ((FragmentCollectFootballTeam) this.target).getAdapterTop().getTeamClick().onClick(view);
                return;
            case 1:
                ((FragmentBKJiFenChangGuiSai.ItemAdapter) this.target).onItemClick((com.alibaba.fastjson.JSONObject) view.getTag());
                return;
            case 2:
                ((FragmentBKTeamPaiMing) this.target).onSeasonPicked(view);
                return;
            case 3:
                FragmentChatRoom.GGAdapter.onAdCloseClick((FragmentChatRoom.GGAdapter) this.target, view);
                return;
            case 4:
                ((FragmentCollectBasketballMatch) this.target).closeAllOnClick();
                return;
            case 5:
                FragmentCollectFootballLeague.onItemCollectClick((FragmentCollectFootballLeague) this.target, view);
                return;
            case 6:
                ((FragmentDataFootballPage.CountryAndLeagueAdapter) this.target).onCollectClick(view);
                return;
            case 7:
                FragmentFangAnEdit.onWinClicked((FragmentFangAnEdit) this.target, view);
                return;
            case 8:
                ((FragmentFootballPlayerTongJi) this.target).onSeasonPicked(view);
                return;
            case 9:
                ((FragmentFootballTeamPaiMing) this.target).onLeagueItemClick(view);
                return;
            case 10:
                ((FragmentMatchBasketball) this.target).openCalendar(view);
                return;
            default:
                ((FragmentYuCeEdit) this.target).openMatchSelect(view);
                return;
        }
    }
}

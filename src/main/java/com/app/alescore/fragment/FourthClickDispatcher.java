/*
 * Forwards clicks to ten targets chosen by which constructor built the instance: onClick switches
 * on the stored id, casts the target to the class that id was paired with, and either calls a
 * handler on it or fetches a listener from one of its adapters and passes the view to that.
 * Several targets share their listeners this way, so changing a getter such as getCollectClick
 * changes what these clicks do too.
 */
package com.app.alescore.fragment;

import android.view.View;

public final class FourthClickDispatcher implements View.OnClickListener {
    // Set by the constructor used; picks the handler that onClick forwards to
    public final int id;
    /**
     * Typed as Object so every constructor can share it; only the id tells onClick which cast is
     * valid.
     */
    public final Object target;

    public FourthClickDispatcher(FragmentBKTeamGaiKuang fragmentBKTeamGaiKuang) {
        this.id = 0;
        this.target = fragmentBKTeamGaiKuang;
    }

    public FourthClickDispatcher(FragmentCollectBasketballPlayer.MainAdapter mainAdapter) {
        this.id = 1;
        this.target = mainAdapter;
    }

    public FourthClickDispatcher(FragmentCollectFootballMatch fragmentCollectFootballMatch) {
        this.id = 2;
        this.target = fragmentCollectFootballMatch;
    }

    public FourthClickDispatcher(FragmentDataBasketball.LeagueAdapter leagueAdapter) {
        this.id = 3;
        this.target = leagueAdapter;
    }

    public FourthClickDispatcher(FragmentExploreForecast fragmentExploreForecast) {
        this.id = 4;
        this.target = fragmentExploreForecast;
    }

    public FourthClickDispatcher(FragmentFBLeagueGaiKuang fragmentFBLeagueGaiKuang) {
        this.id = 5;
        this.target = fragmentFBLeagueGaiKuang;
    }

    public FourthClickDispatcher(FragmentFiFaCountryPage fragmentFiFaCountryPage) {
        this.id = 6;
        this.target = fragmentFiFaCountryPage;
    }

    public FourthClickDispatcher(FragmentMainFootballPage fragmentMainFootballPage) {
        this.id = 7;
        this.target = fragmentMainFootballPage;
    }

    public FourthClickDispatcher(FragmentMatchOdds fragmentMatchOdds) {
        this.id = 8;
        this.target = fragmentMatchOdds;
    }

    public FourthClickDispatcher(FragmentSearchBKResultAll.MyAdapter myAdapter) {
        this.id = 9;
        this.target = myAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                ((FragmentBKTeamGaiKuang) this.target).getTjbsAdapter().getCollectClick().onClick(view);
                return;
            case 1:
                ((FragmentCollectBasketballPlayer.MainAdapter) this.target).getTeamClick().onClick(view);
                return;
            case 2:
                ((FragmentCollectFootballMatch) this.target).getAdapterMore().getCollectClick().onClick(view);
                return;
            case 3:
                ((FragmentDataBasketball.LeagueAdapter) this.target).onCollectClick(view);
                return;
            case 4:
                ((FragmentExploreForecast) this.target).onHintCloseClick(view);
                return;
            case 5:
                ((FragmentFBLeagueGaiKuang) this.target).getLeagueClick().onClick(view);
                return;
            case 6:
                ((FragmentFiFaCountryPage) this.target).onDateItemSelected(view);
                return;
            case 7:
                FragmentMainFootballPage.onBackClick((FragmentMainFootballPage) this.target, view);
                return;
            case 8:
                ((FragmentMatchOdds) this.target).selectCompany((com.alibaba.fastjson.JSONObject) view.getTag());
                return;
            default:
                ((FragmentSearchBKResultAll.MyAdapter) this.target).onCollectLeagueClick(view);
                return;
        }
    }
}

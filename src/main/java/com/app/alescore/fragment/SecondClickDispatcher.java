/*
 * Forwards clicks to seven targets, one per constructor; onClick switches on the id stored at
 * construction, casts the target back to its class and either calls a method on it or fetches a
 * listener from its adapter and invokes that with the view.
 */
package com.app.alescore.fragment;

import android.view.View;

public final class SecondClickDispatcher implements View.OnClickListener {
    // Set by the constructor used; picks the handler that onClick forwards to
    public final int id;
    /**
     * Object-typed so each constructor can store its own kind of target; id says which cast
     * onClick may use.
     */
    public final Object target;

    public SecondClickDispatcher(FragmentBKTeamGaiKuang fragmentBKTeamGaiKuang) {
        this.id = 0;
        this.target = fragmentBKTeamGaiKuang;
    }

    public SecondClickDispatcher(FragmentChatRoomNoTranslate fragmentChatRoomNoTranslate) {
        this.id = 1;
        this.target = fragmentChatRoomNoTranslate;
    }

    public SecondClickDispatcher(FragmentCollectBasketballPlayer fragmentCollectBasketballPlayer) {
        this.id = 2;
        this.target = fragmentCollectBasketballPlayer;
    }

    public SecondClickDispatcher(FragmentDataBasketball.LeagueAdapter leagueAdapter) {
        this.id = 3;
        this.target = leagueAdapter;
    }

    public SecondClickDispatcher(FragmentExploreForecast fragmentExploreForecast) {
        this.id = 4;
        this.target = fragmentExploreForecast;
    }

    public SecondClickDispatcher(FragmentFBLeagueGaiKuang fragmentFBLeagueGaiKuang) {
        this.id = 5;
        this.target = fragmentFBLeagueGaiKuang;
    }

    public SecondClickDispatcher(FragmentMainFootballPage fragmentMainFootballPage) {
        this.id = 6;
        this.target = fragmentMainFootballPage;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                ((FragmentBKTeamGaiKuang) this.target).getTjbsAdapter().getMatchClick().onClick(view);
                return;
            case 1:
                FragmentChatRoomNoTranslate.onMuteReasonClick((FragmentChatRoomNoTranslate) this.target, view);
                return;
            case 2:
                ((FragmentCollectBasketballPlayer) this.target).onSelectAllClick(view);
                return;
            case 3:
                ((FragmentDataBasketball.LeagueAdapter) this.target).onItemTeamClick(view);
                return;
            case 4:
                ((FragmentExploreForecast) this.target).selectOdds((com.alibaba.fastjson.JSONObject) view.getTag());
                return;
            case 5:
                ((FragmentFBLeagueGaiKuang) this.target).getTeamClick().onClick(view);
                return;
            default:
                // Default covers id 6 only, the FragmentMainFootballPage target.
                FragmentMainFootballPage.onSettingClick((FragmentMainFootballPage) this.target, view);
                return;
        }
    }
}

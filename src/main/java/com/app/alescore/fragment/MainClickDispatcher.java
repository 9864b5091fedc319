/*
 * Dispatches clicks to one of ten targets selected by constructor: the id set there drives the
 * switch in onClick, which casts the target and forwards. Unlike the other targets, id 8 stores a
 * BaseActivity rather than a fragment or adapter, and its case ignores the clicked view. Cases 4
 * and 6 also ignore the view and call closeAll on the target's adapter.
 */
package com.app.alescore.fragment;

import android.view.View;

import com.app.alescore.BaseActivity;
import com.app.alescore.MainActivity;

public final class MainClickDispatcher implements View.OnClickListener {
    // Set by the constructor used; picks the handler that onClick forwards to
    public final int id;
    /**
     * Declared as Object so one field holds every kind of target; its real class is fixed by the
     * same constructor that set id.
     */
    public final Object target;

    public MainClickDispatcher(FragmentBKTeamGaiKuang fragmentBKTeamGaiKuang) {
        this.id = 0;
        this.target = fragmentBKTeamGaiKuang;
    }

    public MainClickDispatcher(FragmentFootballPlayerXinXi fragmentFootballPlayerXinXi) {
        this.id = 1;
        this.target = fragmentFootballPlayerXinXi;
    }

    public MainClickDispatcher(FragmentChatRoomNoTranslate fragmentChatRoomNoTranslate) {
        this.id = 2;
        this.target = fragmentChatRoomNoTranslate;
    }

    public MainClickDispatcher(FragmentCollectBasketballPlayer.MoreAdapter moreAdapter) {
        this.id = 3;
        this.target = moreAdapter;
    }

    public MainClickDispatcher(FragmentCollectFootballMatch fragmentCollectFootballMatch) {
        this.id = 4;
        this.target = fragmentCollectFootballMatch;
    }

    public MainClickDispatcher(FragmentDataBasketball.LeagueAdapter leagueAdapter) {
        this.id = 5;
        this.target = leagueAdapter;
    }

    public MainClickDispatcher(FragmentLiveMatchBasketball fragmentLiveMatchBasketball) {
        this.id = 6;
        this.target = fragmentLiveMatchBasketball;
    }

    public MainClickDispatcher(FragmentMainFootballPage fragmentMainFootballPage) {
        this.id = 7;
        this.target = fragmentMainFootballPage;
    }

    public MainClickDispatcher(BaseActivity baseActivity) {
        this.id = 8;
        this.target = baseActivity;
    }

    public MainClickDispatcher(FragmentSearchBKResultAll fragmentSearchBKResultAll) {
        this.id = 9;
        this.target = fragmentSearchBKResultAll;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                ((FragmentBKTeamGaiKuang) this.target).getQdzrAdapter().getItemClick().onClick(view);
                return;
            case 1:
                ((FragmentFootballPlayerXinXi) this.target).getZhlsAdapter().getItemClick().onClick(view);
                return;
            case 2:
                FragmentChatRoomNoTranslate.onLoginClick((FragmentChatRoomNoTranslate) this.target, view);
                return;
            case 3:
                ((FragmentCollectBasketballPlayer.MoreAdapter) this.target).onCollectAllClick(view);
                return;
            case 4:
                ((FragmentCollectFootballMatch) this.target).getAdapter().closeAll();
                return;
            case 5:
                ((FragmentDataBasketball.LeagueAdapter) this.target).onItemClick(view);
                return;
            case 6:
                ((FragmentLiveMatchBasketball) this.target).getAdapter().closeAll();
                return;
            case 7:
                FragmentMainFootballPage.onFilterClick((FragmentMainFootballPage) this.target, view);
                return;
            case 8:
                // Id 8 holds a BaseActivity and does what the add tile of
                // FragmentMatchFootball.MyAdapter does, with that activity.
                MainActivity.showPage((BaseActivity) this.target, 3, 0, 1);
                return;
            default:
                ((FragmentSearchBKResultAll) this.target).onOpenClick(view);
                return;
        }
    }
}

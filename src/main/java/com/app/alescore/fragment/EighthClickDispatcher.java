/*
 * Routes one click listener type to eight different screens: each constructor records which target
 * object it was given as an integer id, and onClick switches on that id, casts the stored target
 * back to its class and calls the matching handler with the clicked view or with data held by the
 * target. The id and target are final, so one instance always forwards to the same handler.
 */
package com.app.alescore.fragment;

import android.content.Intent;
import android.view.View;

import com.app.alescore.BKMatchListByDateActivity;
import com.app.alescore.SearchFBTeamActivity;

public final class EighthClickDispatcher implements View.OnClickListener {
    // Set by the constructor used; picks the handler that onClick forwards to
    public final int id;
    /**
     * Held as Object so one field serves every constructor; the cast in onClick is valid only
     * because each id is paired with exactly one target class.
     */
    public final Object target;

    public EighthClickDispatcher(FragmentCollectFootballTeam fragmentCollectFootballTeam) {
        this.id = 0;
        this.target = fragmentCollectFootballTeam;
    }

    public EighthClickDispatcher(FragmentChatRoom.GGAdapter gGAdapter) {
        this.id = 1;
        this.target = gGAdapter;
    }

    public EighthClickDispatcher(FragmentCollectBasketballMatch fragmentCollectBasketballMatch) {
        this.id = 2;
        this.target = fragmentCollectBasketballMatch;
    }

    public EighthClickDispatcher(FragmentFangAnEdit fragmentFangAnEdit) {
        this.id = 3;
        this.target = fragmentFangAnEdit;
    }

    public EighthClickDispatcher(FragmentMainBasketballPage.MyAdapter myAdapter) {
        this.id = 4;
        this.target = myAdapter;
    }

    public EighthClickDispatcher(FragmentMatchBasketball fragmentMatchBasketball) {
        this.id = 5;
        this.target = fragmentMatchBasketball;
    }

    public EighthClickDispatcher(FragmentSearchFBResultAll.MyAdapter myAdapter) {
        this.id = 6;
        this.target = myAdapter;
    }

    public EighthClickDispatcher(FragmentYuCeEdit fragmentYuCeEdit) {
        this.id = 7;
        this.target = fragmentYuCeEdit;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0 through 6 have explicit cases; the default branch serves id 7, the
        // FragmentYuCeEdit target, since no constructor sets any other value.
        switch (this.id) {
            case 0:
                SearchFBTeamActivity.startActivity(((FragmentCollectFootballTeam) this.target).activity);
                return;
            case 1:
                FragmentChatRoom.GGAdapter.onAdClick((FragmentChatRoom.GGAdapter) this.target, view);
                return;
            case 2:
                ((FragmentCollectBasketballMatch) this.target).deselectAllClick();
                return;
            case 3:
                FragmentFangAnEdit.onOverClicked((FragmentFangAnEdit) this.target, view);
                return;
            case 4:
                ((FragmentMainBasketballPage.MyAdapter) this.target).onOpenClick(view);
                return;
            case 5:
                ((FragmentMatchBasketball) this.target).activity.startActivity(new Intent(((FragmentMatchBasketball) this.target).activity, BKMatchListByDateActivity.class));
                return;
            case 6:
                FragmentSearchFBResultAll.MyAdapter.onCollectLeagueClick((FragmentSearchFBResultAll.MyAdapter) this.target, view);
                return;
            default:
                ((FragmentYuCeEdit) this.target).selectOuPei(view);
                return;
        }
    }
}

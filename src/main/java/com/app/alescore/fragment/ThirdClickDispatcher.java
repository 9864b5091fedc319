/*
 * Forwards clicks to eight targets, one per constructor, switching in onClick on the id fixed at
 * construction. Cases call a handler on the target with the view, fetch a listener from the
 * target's adapter, open a screen through a Kotlin companion object, or performClick another view
 * in the fragment's layout so its listener runs.
 */
package com.app.alescore.fragment;

import android.view.View;

import com.app.alescore.MainActivity;
import com.app.alescore.SearchCenterActivity;
import com.supascore.app.R;

public final class ThirdClickDispatcher implements View.OnClickListener {
    // Set by the constructor used; picks the handler that onClick forwards to
    public final int id;
    /**
     * Object-typed so every constructor shares it; the id decides which cast is valid.
     */
    public final Object target;

    public ThirdClickDispatcher(FragmentCollectFootballPlayer fragmentCollectFootballPlayer) {
        this.id = 0;
        this.target = fragmentCollectFootballPlayer;
    }

    public ThirdClickDispatcher(FragmentBKTeamMatchs fragmentBKTeamMatchs) {
        this.id = 1;
        this.target = fragmentBKTeamMatchs;
    }

    public ThirdClickDispatcher(FragmentChatRoom fragmentChatRoom) {
        this.id = 2;
        this.target = fragmentChatRoom;
    }

    public ThirdClickDispatcher(FragmentCollectBasketballTeam.MoreAdapter moreAdapter) {
        this.id = 3;
        this.target = moreAdapter;
    }

    public ThirdClickDispatcher(FragmentFangAnEdit fragmentFangAnEdit) {
        this.id = 4;
        this.target = fragmentFangAnEdit;
    }

    public ThirdClickDispatcher(FragmentFootballMatchJiFen fragmentFootballMatchJiFen) {
        this.id = 5;
        this.target = fragmentFootballMatchJiFen;
    }

    public ThirdClickDispatcher(FragmentMainMatch fragmentMainMatch) {
        this.id = 6;
        this.target = fragmentMainMatch;
    }

    public ThirdClickDispatcher(FragmentMatchSettingBK fragmentMatchSettingBK) {
        this.id = 7;
        this.target = fragmentMatchSettingBK;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                ((FragmentCollectFootballPlayer) this.target).getAdapterTop().getTeamClick().onClick(view);
                return;
            case 1:
                ((FragmentBKTeamMatchs) this.target).onLeagueItemClick(view);
                return;
            case 2:
                FragmentChatRoom.onMoreClick((FragmentChatRoom) this.target, view);
                return;
            case 3:
                FragmentCollectBasketballTeam.MoreAdapter moreAdapter = (FragmentCollectBasketballTeam.MoreAdapter) this.target;
                // Starts SearchCenterActivity from the adapter's activity with the arguments 1 and
                // true; the clicked view is not used.
                SearchCenterActivity.Companion.startActivity(moreAdapter.getActivity(), 1, true);
                return;
            case 4:
                FragmentFangAnEdit.onAlignCenterClicked((FragmentFangAnEdit) this.target, view);
                return;
            case 5:
                ((FragmentFootballMatchJiFen) this.target).requireView().findViewById(R.id.keChang).performClick();
                return;
            case 6:
                // Calls MainActivity's companion openLeft with the fragment's activity, ignoring
                // the clicked view.
                MainActivity.Companion.openLeft(((FragmentMainMatch) this.target).activity);
                return;
            default:
                ((FragmentMatchSettingBK) this.target).onPeiLvClick(view);
                return;
        }
    }
}

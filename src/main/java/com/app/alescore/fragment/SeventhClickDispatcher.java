/*
 * Routes clicks to twelve targets picked by constructor, switching on the stored id in onClick.
 * Cases call a static or instance handler on the target with the clicked view, fetch a listener
 * from the target's adapter, start another activity through a Kotlin companion object, open a
 * MainActivity page, or find a view in the target fragment's layout and performClick it so that
 * view's own listener runs.
 */
package com.app.alescore.fragment;

import android.view.View;

import com.app.alescore.BaseActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.SearchFBTeamActivity;
import com.supascore.app.R;
import unnamed.ResourceIds;

public final class SeventhClickDispatcher implements View.OnClickListener {
    // Set by the constructor used; picks the handler that onClick forwards to
    public final int id;
    /**
     * Declared as Object; each cast in onClick is valid only because id and target are set
     * together and neither can change.
     */
    public final Object target;

    public SeventhClickDispatcher(FragmentChatRoom fragmentChatRoom) {
        this.id = 0;
        this.target = fragmentChatRoom;
    }

    public SeventhClickDispatcher(FragmentCollectFootballLeague fragmentCollectFootballLeague) {
        this.id = 1;
        this.target = fragmentCollectFootballLeague;
    }

    public SeventhClickDispatcher(FragmentCollectFootballTeam.MainAdapter mainAdapter) {
        this.id = 2;
        this.target = mainAdapter;
    }

    public SeventhClickDispatcher(FragmentFBCountryFilter fragmentFBCountryFilter) {
        this.id = 3;
        this.target = fragmentFBCountryFilter;
    }

    public SeventhClickDispatcher(FragmentFangAnEdit fragmentFangAnEdit) {
        this.id = 4;
        this.target = fragmentFangAnEdit;
    }

    public SeventhClickDispatcher(FragmentFootballPlayerTongJi fragmentFootballPlayerTongJi) {
        this.id = 5;
        this.target = fragmentFootballPlayerTongJi;
    }

    public SeventhClickDispatcher(FragmentFootballTeamSaiCheng fragmentFootballTeamSaiCheng) {
        this.id = 6;
        this.target = fragmentFootballTeamSaiCheng;
    }

    public SeventhClickDispatcher(FragmentMainBasketballPage.MyAdapter myAdapter) {
        this.id = 7;
        this.target = myAdapter;
    }

    public SeventhClickDispatcher(BaseActivity baseActivity) {
        this.id = 8;
        this.target = baseActivity;
    }

    public SeventhClickDispatcher(FragmentMatchSettingFB fragmentMatchSettingFB) {
        this.id = 9;
        this.target = fragmentMatchSettingFB;
    }

    public SeventhClickDispatcher(FragmentSearchFBResultAll.MyAdapter myAdapter) {
        this.id = 10;
        this.target = myAdapter;
    }

    public SeventhClickDispatcher(FragmentYuCeEdit fragmentYuCeEdit) {
        this.id = 11;
        this.target = fragmentYuCeEdit;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                FragmentChatRoom.MyAdapter.onItemClick((FragmentChatRoom) this.target, view);
                return;
            case 1:
                FragmentCollectFootballLeague.onLeagueHistoryClick((FragmentCollectFootballLeague) this.target, view);
                return;
            case 2:
                // Launches SearchFBTeamActivity from the adapter's activity, ignoring the clicked
                // view; EighthClickDispatcher id 0 opens the same screen from
                // FragmentCollectFootballTeam's activity.
                SearchFBTeamActivity.Companion companion = SearchFBTeamActivity.Companion;
                BaseActivity activity = ((FragmentCollectFootballTeam.MainAdapter) this.target).activity;
                companion.startActivity(activity);
                return;
            case 3:
                ((FragmentFBCountryFilter) this.target).requireView().findViewById(R.id.selectInvert).performClick();
                return;
            case 4:
                FragmentFangAnEdit.onPriceSelectClicked((FragmentFangAnEdit) this.target, view);
                return;
            case 5:
                ((FragmentFootballPlayerTongJi) this.target).onLeaguePicked(view);
                return;
            case 6:
                ((FragmentFootballTeamSaiCheng) this.target).requireView().findViewById(ResourceIds.zhuChang).performClick();
                return;
            case 7:
                ((FragmentMainBasketballPage.MyAdapter) this.target).getCollectClick().onClick(view);
                return;
            case 8:
                // Id 8 stores a BaseActivity and does what the add tile of
                // FragmentMatchBasketball.MyAdapter does, with that activity.
                MainActivity.showPage((BaseActivity) this.target, 3, 1, 1);
                return;
            case 9:
                ((FragmentMatchSettingFB) this.target).requireView().findViewById(ResourceIds.peiLvView).performClick();
                return;
            case 10:
                FragmentSearchFBResultAll.MyAdapter.onPlayerCollectClick((FragmentSearchFBResultAll.MyAdapter) this.target, view);
                return;
            default:
                ((FragmentYuCeEdit) this.target).selectDaXiaoQiu(view);
                return;
        }
    }
}

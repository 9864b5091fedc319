/*
 * Maps a click to one of ten handlers: the constructor chosen fixes an id and the target object,
 * and onClick switches on the id, casts the target back and forwards. Some cases open another
 * activity from the target's activity, some call a method on the target with the clicked view, and
 * two hand the click to an existing view or listener so the same behaviour runs as for that
 * control.
 */
package com.app.alescore.fragment;

import android.content.Intent;
import android.view.View;
import com.app.alescore.ExplorerRankingActivity;
import com.app.alescore.SearchFBPlayerActivity;

import com.app.alescore.BaseActivity;
import com.app.alescore.SearchBKTeamActivity;
import unnamed.ResourceIds;

public final class FifthClickDispatcher implements View.OnClickListener {
    // Set by the constructor used; picks the handler that onClick forwards to
    public final int id;
    public final Object target;

    public FifthClickDispatcher(FragmentCollectFootballPlayer fragmentCollectFootballPlayer) {
        this.id = 0;
        this.target = fragmentCollectFootballPlayer;
    }

    public FifthClickDispatcher(FragmentCollectBasketballTeam.MainAdapter mainAdapter) {
        this.id = 1;
        this.target = mainAdapter;
    }

    public FifthClickDispatcher(FragmentExploreProgram fragmentExploreProgram) {
        this.id = 2;
        this.target = fragmentExploreProgram;
    }

    public FifthClickDispatcher(FragmentFangAnEdit fragmentFangAnEdit) {
        this.id = 3;
        this.target = fragmentFangAnEdit;
    }

    public FifthClickDispatcher(FragmentFootballTeamJiFen fragmentFootballTeamJiFen) {
        this.id = 4;
        this.target = fragmentFootballTeamJiFen;
    }

    public FifthClickDispatcher(FragmentHistoryLimit fragmentHistoryLimit) {
        this.id = 5;
        this.target = fragmentHistoryLimit;
    }

    public FifthClickDispatcher(FragmentMainBasketballPage fragmentMainBasketballPage) {
        this.id = 6;
        this.target = fragmentMainBasketballPage;
    }

    public FifthClickDispatcher(FragmentMainMatch fragmentMainMatch) {
        this.id = 7;
        this.target = fragmentMainMatch;
    }

    public FifthClickDispatcher(FragmentMatchSettingBK fragmentMatchSettingBK) {
        this.id = 8;
        this.target = fragmentMatchSettingBK;
    }

    public FifthClickDispatcher(FragmentSelectMatchForPlanLeague fragmentSelectMatchForPlanLeague) {
        this.id = 9;
        this.target = fragmentSelectMatchForPlanLeague;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                SearchFBPlayerActivity.startActivity(((FragmentCollectFootballPlayer) this.target).activity);
                return;
            case 1:
                // The Kotlin companion object of SearchBKTeamActivity launches it from the
                // adapter's activity; the clicked view is not passed on.
                SearchBKTeamActivity.Companion companion = SearchBKTeamActivity.Companion;
                BaseActivity activity = ((FragmentCollectBasketballTeam.MainAdapter) this.target).activity;
                companion.startActivity(activity);
                return;
            case 2:
                ((FragmentExploreProgram) this.target).activity.startActivity(new Intent(((FragmentExploreProgram) this.target).activity, ExplorerRankingActivity.class));
                return;
            case 3:
                FragmentFangAnEdit.onAlignRightClicked((FragmentFangAnEdit) this.target, view);
                return;
            case 4:
                ((FragmentFootballTeamJiFen) this.target).openLeaguePopup(view);
                return;
            case 5:
                FragmentHistoryLimit.onFilterClick((FragmentHistoryLimit) this.target, view);
                return;
            case 6:
                ((FragmentMainBasketballPage) this.target).activity.onBackPressed();
                return;
            case 7:
                ((FragmentMainMatch) this.target).requireView().findViewById(ResourceIds.filterIv).performClick();
                return;
            case 8:
                ((FragmentMatchSettingBK) this.target).onPeiLvHintClick(view);
                return;
            default:
                ((FragmentSelectMatchForPlanLeague) this.target).getAdapter().getItemClick().onClick(view);
                return;
        }
    }
}

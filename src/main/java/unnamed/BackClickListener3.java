/*
 * Lets one click listener class serve nineteen screens, adapters included. Each constructor
 * records an index and the activity, fragment or adapter that owns the view. onClick switches on
 * that index, casts the owner back and calls the matching static handler with the owner and the
 * clicked view. To add a screen, give it a new constructor with an unused index and a case with
 * the same number. The index and the cast must agree, or the click fails with ClassCastException.
 */
package unnamed;

import android.view.View;

import com.app.alescore.BKMatchInfoActivity;
import com.app.alescore.CheckOldEmailActivity;
import com.app.alescore.CollectLeagueManagerActivity;
import com.app.alescore.ExplorerRankingActivity;
import com.app.alescore.FBMatchInfoActivity;
import com.app.alescore.FBRankDisparityActivity;
import com.app.alescore.FootballLeagueInfoActivity;
import com.app.alescore.FootballTeamTransferRecordActivity;
import com.app.alescore.LangSettingActivity;
import com.app.alescore.OldEmailActivity;
import com.app.alescore.SearchFBTeamActivity;
import com.app.alescore.VipCenterActivity;
import com.app.alescore.fragment.FragmentBKTeamJiFen;
import com.app.alescore.fragment.FragmentChangeOfOddsAll;
import com.app.alescore.fragment.FragmentCollectBasketballTeam;
import com.app.alescore.fragment.FragmentDataFootball;
import com.app.alescore.fragment.FragmentFootballMatchJiFen;
import com.app.alescore.fragment.FragmentFootballTeamGaiKuang;
import com.app.alescore.fragment.FragmentMainFootballPage;
import com.app.alescore.fragment.FragmentSearchBKResultAll;

public final class BackClickListener3 implements View.OnClickListener {
    /**
     * Ranges over 0 to 18. Index 18 has no explicit case; it is served by the default branch, so
     * any value not matched above is also treated as a FragmentSearchBKResultAll adapter.
     */
    public final int index;
    /**
     * Typed as Object so one field can hold any of the owner types; the case chosen by index
     * decides the cast.
     */
    public final Object target;

    /**
     * Each constructor fixes the index for exactly one owner type; both fields are final, so a
     * listener never changes the screen it serves.
     */
    public BackClickListener3(BKMatchInfoActivity activity) {
        this.index = 0;
        this.target = activity;
    }

    public BackClickListener3(CheckOldEmailActivity activity) {
        this.index = 1;
        this.target = activity;
    }

    public BackClickListener3(CollectLeagueManagerActivity activity) {
        this.index = 2;
        this.target = activity;
    }

    public BackClickListener3(ExplorerRankingActivity activity) {
        this.index = 3;
        this.target = activity;
    }

    public BackClickListener3(FBMatchInfoActivity activity) {
        this.index = 4;
        this.target = activity;
    }

    public BackClickListener3(FBRankDisparityActivity activity) {
        this.index = 5;
        this.target = activity;
    }

    public BackClickListener3(FootballLeagueInfoActivity activity) {
        this.index = 6;
        this.target = activity;
    }

    public BackClickListener3(LangSettingActivity activity) {
        this.index = 7;
        this.target = activity;
    }

    public BackClickListener3(OldEmailActivity activity) {
        this.index = 8;
        this.target = activity;
    }

    public BackClickListener3(SearchFBTeamActivity activity) {
        this.index = 9;
        this.target = activity;
    }

    public BackClickListener3(VipCenterActivity activity) {
        this.index = 10;
        this.target = activity;
    }

    public BackClickListener3(FragmentBKTeamJiFen fragment) {
        this.index = 11;
        this.target = fragment;
    }

    public BackClickListener3(FragmentChangeOfOddsAll fragment) {
        this.index = 12;
        this.target = fragment;
    }

    public BackClickListener3(FragmentCollectBasketballTeam fragment) {
        this.index = 13;
        this.target = fragment;
    }

    public BackClickListener3(FragmentDataFootball fragment) {
        this.index = 14;
        this.target = fragment;
    }

    public BackClickListener3(FragmentFootballMatchJiFen fragment) {
        this.index = 15;
        this.target = fragment;
    }

    public BackClickListener3(FragmentFootballTeamGaiKuang fragment) {
        this.index = 16;
        this.target = fragment;
    }

    /**
     * Indices 17 and 18 store an adapter rather than a fragment, and their handlers receive that
     * adapter.
     */
    public BackClickListener3(FragmentMainFootballPage.MyAdapter adapter) {
        this.index = 17;
        this.target = adapter;
    }

    public BackClickListener3(FragmentSearchBKResultAll.MyAdapter adapter) {
        this.index = 18;
        this.target = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        Object obj = this.target;
        // Every case returns right after its handler, so no case falls through to the next.
        switch (i) {
            case 0:
                BKMatchInfoActivity.onHomeTeamClick((BKMatchInfoActivity) obj, view);
                return;
            case 1:
                CheckOldEmailActivity.onBackClick((CheckOldEmailActivity) obj, view);
                return;
            case 2:
                ((CollectLeagueManagerActivity) obj).onBackClicked();
                return;
            case 3:
                ((ExplorerRankingActivity) obj).onBackPressed();
                return;
            case 4:
                ((FBMatchInfoActivity) obj).showSourcePopup();
                return;
            case 5:
                FBRankDisparityActivity.runVipClick((FBRankDisparityActivity) obj, view);
                return;
            case 6:
                FootballLeagueInfoActivity.onShareClick((FootballLeagueInfoActivity) obj, view);
                return;
            case 7:
                ((LangSettingActivity) obj).onBackPressed();
                return;
            case 8:
                OldEmailActivity.onCreate$lambda_1((OldEmailActivity) obj, view);
                return;
            case 9:
                ((SearchFBTeamActivity) obj).onBackPressed();
                return;
            case 10:
                ((VipCenterActivity) obj).onVipClick();
                return;
            case 11:
                FragmentBKTeamJiFen.onSeasonItemClick((FragmentBKTeamJiFen) obj, view);
                return;
            case 12:
                FragmentChangeOfOddsAll.onMatchClick((FragmentChangeOfOddsAll) obj, view);
                return;
            case 13:
                ((FragmentCollectBasketballTeam) obj).getAdapterTop().getTeamClick().onClick(view);
                return;
            case 14:
                FragmentDataFootball.onFifaPlayerCardClick((FragmentDataFootball) obj, view);
                return;
            case 15:
                FragmentFootballMatchJiFen.onLeagueTabClick((FragmentFootballMatchJiFen) obj, view);
                return;
            case 16:
                // The only handler written inline. It does nothing until the fragment's info is
                // loaded, then opens the transfer record screen with the fragment's activity, the
                // value read from info under "id", and 0.
                FragmentFootballTeamGaiKuang fragment = (FragmentFootballTeamGaiKuang) obj;
                if (fragment.info != null) {
                    FootballTeamTransferRecordActivity.startActivity(fragment.activity, fragment.info.getLongValue("id"), 0);
                }
                return;
            case 17:
                FragmentMainFootballPage.MyAdapter.onItemViewClick((FragmentMainFootballPage.MyAdapter) obj, view);
                return;
            // Reached for index 18 and any other unmatched value.
            default:
                ((FragmentSearchBKResultAll.MyAdapter) obj).onItemLeagueClick(view);
                return;
        }
    }
}

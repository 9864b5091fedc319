/*
 * Shares one View.OnClickListener across eleven targets. Each constructor pairs a fragment or
 * adapter with a fixed type code from 0 to 10, and onClick switches on that code to cast the
 * stored target and forward the click. Most branches call a handler the target exposes or simulate
 * a tap on another view. One branch reads a team record from the clicked view's tag and opens the
 * team info screen.
 */
package com.app.alescore.fragment;

import android.view.View;

import com.app.alescore.FootballTeamInfoActivity;
import unnamed.ResourceIds;

public final class FragmentItemClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch. It is set by the constructor overload and is unique per
     * overload.
     */
    public final int type;
    /**
     * Held as Object so one class fits all targets, and cast back according to type.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((FragmentFootballTeamGaiKuang)this.target).getTjbsAdapter().getCollectClick().onClick(view);
                return;
            case 1:
                ((FragmentBKTeamJiFen)this.target).onLeagueClick();
                return;
            case 2:
                ((FragmentChangeOfOddsAll)this.target).getAdapter().getCollectClick().onClick(view);
                return;
            case 3:
                ((FragmentCollectBasketballTeam.MoreAdapter)this.target).onSubmitCollectedClick(view);
                return;
            case 4:
                ((FragmentCollectFootballPlayer.MoreAdapter)this.target).onCollectAllClick(view);
                return;
            case 5:
                // The clicked view's tag must be a fastjson JSONObject set when the view was
                // bound. Any other tag fails the cast, and a null tag fails on the next line.
                com.alibaba.fastjson.JSONObject country = (com.alibaba.fastjson.JSONObject) view.getTag();
                // Example: tag {"id":12,"name":"X","logo":"u"} calls startActivity(activity, 12,
                // null, "X", "u", "X", 0), so name fills both the fourth and sixth arguments and
                // logo the fifth.
                FootballTeamInfoActivity.startActivity(((FragmentDataFootball)this.target).activity, country.getLongValue("id"), null, country.getString("name"), country.getString("logo"), country.getString("name"), 0);
                return;
            case 6:
                ((FragmentExploreForecast)this.target).getAdapter().getMatchClick().onClick(view);
                return;
            case 7:
                ((FragmentFBLeagueIntegralScore.ScoreAdapter)this.target).getItemClick().onClick(view);
                return;
            // Fakes a tap on xiaBanChang so that view's own listener runs. requireView throws if
            // the fragment has no view.
            case 8:
                ((FragmentFootballTongJi)this.target).requireView().findViewById(ResourceIds.xiaBanChang).performClick();
                return;
            case 9:
                // A static dispatcher receives the adapter and the view explicitly.
                FragmentMainFootballPage.MyAdapter.dispatchCollectClick((FragmentMainFootballPage.MyAdapter)this.target, view);
                return;
            // Reached by type 10, whose target is the search result adapter.
            default:
                ((FragmentSearchBKResultAll.MyAdapter)this.target).getPlayerMoreClick().onClick(view);
                return;
        }
    }

    /**
     * Overloads fix the type-to-target pairing that the casts in onClick rely on.
     */
    public FragmentItemClickListener(FragmentBKTeamJiFen target) {
        this.type = 1;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentChangeOfOddsAll target) {
        this.type = 2;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentCollectBasketballTeam.MoreAdapter target) {
        this.type = 3;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentCollectFootballPlayer.MoreAdapter target) {
        this.type = 4;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentDataFootball target) {
        this.type = 5;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentExploreForecast target) {
        this.type = 6;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentFBLeagueIntegralScore.ScoreAdapter target) {
        this.type = 7;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentFootballTeamGaiKuang target) {
        this.type = 0;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentFootballTongJi target) {
        this.type = 8;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentMainFootballPage.MyAdapter target) {
        this.type = 9;
        this.target = target;
    }

    public FragmentItemClickListener(FragmentSearchBKResultAll.MyAdapter target) {
        this.type = 10;
        this.target = target;
    }
}

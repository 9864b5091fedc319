package com.app.alescore.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.alescore.FootballTeamInfoActivity;

import com.zyyoona7.popup.EasyPopup;
import unnamed.ResourceIds;

// Shared click listener; type selects which screen's handler runs.
public final class MultiTypeClickListener implements View.OnClickListener {
    /**
     * One value per constructor overload, 0 to 12, and the only input to onClick's switch.
     */
    public final int type;
    /**
     * Stored as Object and cast in onClick to the class its type implies.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        // Type 12 has no case and reaches default, which treats the target as
        // FragmentSearchBKResultAll.MyAdapter.
        switch (this.type) {
            case 0:
                // A static helper on the chat room's adapter takes the fragment and the clicked
                // view.
                FragmentChatRoomNoTranslate.MyAdapter.onLangClick((FragmentChatRoomNoTranslate)this.target, view);
                return;
            case 1:
                ((FragmentFootballTeamGaiKuang)this.target).getTjbsAdapter().getMatchClick().onClick(view);
                return;
            case 2:
                ((ViewPager)((FragmentBKTeamGaiKuang)this.target).getView().findViewById(ResourceIds.viewPager)).setCurrentItem(4, true);
                return;
            case 3:
                ((FragmentChangeOfOddsAll)this.target).getAdapter().getVipClick().onClick(view);
                return;
            case 4:
                ((FragmentCollectBasketballTeam)this.target).onCollectAllClick(view);
                return;
            case 5:
                ((FragmentCollectFootballPlayer)this.target).clearAllCollected(view);
                return;
            case 6:
                // Expects a fastjson JSONObject tag on the clicked view. Another type fails the
                // cast, and null fails on the next line.
                com.alibaba.fastjson.JSONObject team = (com.alibaba.fastjson.JSONObject) view.getTag();
                // Example: tag {"id":7,"logo":"u","name":"T"} calls startActivity(activity, 7,
                // "u", "T", null, null, 0). The logo and name sit in the second and third string
                // slots, unlike the country tap in FragmentItemClickListener.
                FootballTeamInfoActivity.startActivity(((FragmentDataFootball)this.target).activity, team.getLongValue("id"), team.getString("logo"), team.getString("name"), null, null, 0);
                return;
            case 7:
                ((FragmentExploreForecast)this.target).getAdapter().getLoseBackClick().onClick(view);
                return;
            case 8:
                ((FragmentFBLeagueIntegralScore)this.target).requireView().findViewById(com.supascore.app.R.id.keChang).performClick();
                return;
            case 9:
                ((FragmentFootballTongJi)this.target).requireView().findViewById(ResourceIds.shangBanChang).performClick();
                return;
            case 10:
                // A static method on the fragment class takes the fragment and the view.
                FragmentMainFootballPage.onCalendarClick((FragmentMainFootballPage)this.target, view);
                return;
            case 11:
                ((EasyPopup)this.target).dismiss();
                return;
            default:
                ((FragmentSearchBKResultAll.MyAdapter)this.target).onItemPlayerClick(view);
                return;
        }
    }

    /**
     * Each overload fixes one target class to one code. Adding a target needs an unused code and a
     * matching case in onClick.
     */
    public MultiTypeClickListener(FragmentBKTeamGaiKuang target) {
        this.type = 2;
        this.target = target;
    }

    public MultiTypeClickListener(FragmentChangeOfOddsAll target) {
        this.type = 3;
        this.target = target;
    }

    public MultiTypeClickListener(FragmentChatRoomNoTranslate target) {
        this.type = 0;
        this.target = target;
    }

    public MultiTypeClickListener(FragmentCollectBasketballTeam target) {
        this.type = 4;
        this.target = target;
    }

    public MultiTypeClickListener(FragmentCollectFootballPlayer target) {
        this.type = 5;
        this.target = target;
    }

    public MultiTypeClickListener(FragmentDataFootball target) {
        this.type = 6;
        this.target = target;
    }

    public MultiTypeClickListener(FragmentExploreForecast target) {
        this.type = 7;
        this.target = target;
    }

    public MultiTypeClickListener(FragmentFBLeagueIntegralScore target) {
        this.type = 8;
        this.target = target;
    }

    public MultiTypeClickListener(FragmentFootballTeamGaiKuang target) {
        this.type = 1;
        this.target = target;
    }

    public MultiTypeClickListener(FragmentFootballTongJi target) {
        this.type = 9;
        this.target = target;
    }

    public MultiTypeClickListener(FragmentMainFootballPage target) {
        this.type = 10;
        this.target = target;
    }

    public MultiTypeClickListener(FragmentSearchBKResultAll.MyAdapter target) {
        this.type = 12;
        this.target = target;
    }

    public MultiTypeClickListener(EasyPopup target) {
        this.type = 11;
        this.target = target;
    }
}

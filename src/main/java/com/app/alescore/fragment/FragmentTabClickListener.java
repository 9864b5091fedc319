/*
 * Lets a single View.OnClickListener serve nine different targets. Each constructor stores a
 * fragment or adapter as an Object and fixes a type code from 0 to 8. onClick switches on the code
 * and casts the target back, then either calls one of its handlers, taps another view or turns a
 * view pager to its first page. The code never changes after construction, so each instance always
 * performs the same action.
 */
package com.app.alescore.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import unnamed.ResourceIds;

public final class FragmentTabClickListener implements View.OnClickListener {
    /**
     * One value per overload, 0 to 8, and read only by onClick.
     */
    public final int type;
    /**
     * The object the click is forwarded to. Its runtime class is implied by type.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((FragmentCollectBasketballPlayer) this.target).getAdapterTop().getTeamClick().onClick(view);
                return;
            case 1:
                ((FragmentMatchOdds) this.target).getAdapter().getCompanyClick().onClick(view);
                return;
            case 2:
                ((ViewPager)((FragmentBKTeamGaiKuang)this.target).getView().findViewById(ResourceIds.viewPager)).setCurrentItem(0, true);
                return;
            case 3:
                // The static helper receives the adapter and the clicked view.
                FragmentChatRoomNoTranslate.GGAdapter.onItemClick((FragmentChatRoomNoTranslate.GGAdapter)this.target, view);
                return;
            case 4:
                ((FragmentDataBasketball.LeagueAdapter) this.target).onCollectTeamClick(view);
                return;
            case 5:
                ((FragmentFootballTeamGaiKuang) this.target).requireView().findViewById(com.supascore.app.R.id.zhuanHuiView).performClick();
                return;
            case 6:
                // A static method on the fragment class takes the fragment and the view.
                FragmentMainFootballPage.onNoStartTabClick((FragmentMainFootballPage)this.target, view);
                return;
            case 7:
                ((FragmentSearchBKResultAll.MyAdapter) this.target).onCollectTeamClick(view);
                return;
            // Only type 8 reaches default, where the target is FragmentSearchFootball.
            default:
                ((FragmentSearchFootball) this.target).lambdaClick(view);
                return;
        }
    }

    public FragmentTabClickListener(FragmentBKTeamGaiKuang target) {
        this.type = 2;
        this.target = target;
    }

    public FragmentTabClickListener(FragmentChatRoomNoTranslate.GGAdapter target) {
        this.type = 3;
        this.target = target;
    }

    public FragmentTabClickListener(FragmentCollectBasketballPlayer target) {
        this.type = 0;
        this.target = target;
    }

    public FragmentTabClickListener(FragmentDataBasketball.LeagueAdapter target) {
        this.type = 4;
        this.target = target;
    }

    public FragmentTabClickListener(FragmentFootballTeamGaiKuang target) {
        this.type = 5;
        this.target = target;
    }

    public FragmentTabClickListener(FragmentMainFootballPage target) {
        this.type = 6;
        this.target = target;
    }

    public FragmentTabClickListener(FragmentMatchOdds target) {
        this.type = 1;
        this.target = target;
    }

    public FragmentTabClickListener(FragmentSearchBKResultAll.MyAdapter target) {
        this.type = 7;
        this.target = target;
    }

    public FragmentTabClickListener(FragmentSearchFootball target) {
        this.type = 8;
        this.target = target;
    }
}

/*
 * Lets one View.OnClickListener class stand in for many small click handlers across several
 * fragments and adapters. Each constructor overload takes one specific target, stores it as an
 * untyped Object and fixes a type code. onClick switches on that code, casts the target back and
 * forwards the click. Depending on the case, it calls a handler the target exposes, simulates a
 * tap on another view, changes a pager page or opens another screen. Only the chosen overload sets
 * the code, so each case's cast matches the stored object.
 */
package com.app.alescore.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.alescore.BaseActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.SearchBKPlayerActivity;

import unnamed.ResourceIds;

public final class FragmentActionClickListener implements View.OnClickListener {
    /**
     * Fixed by the constructor overload, one value from 0 to 10 per overload, and read only by
     * onClick to pick a branch.
     */
    public final int type;
    /**
     * The fragment or adapter that receives the click. It is held as Object so that one class
     * serves every overload, and it is cast back in onClick.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        // Type 10 has no case of its own and reaches default, which casts to
        // FragmentSearchBKResultAll.MyAdapter.
        switch (this.type) {
            case 0:
                // A static helper on the chat room's adapter takes the fragment and the clicked
                // view, rather than an instance method.
                FragmentChatRoomNoTranslate.MyAdapter.onItemTextClick((FragmentChatRoomNoTranslate)this.target, view);
                return;
            case 1:
                ((FragmentFootballTeamGaiKuang) this.target).getSjAdapter().getPlayerClick().onClick(view);
                return;
            // Moves the fragment's view pager to index 3 with smooth scrolling. getView() must be
            // non-null, so the fragment's view has to exist when the click arrives.
            case 2:
                ((ViewPager)((FragmentBKTeamGaiKuang)this.target).getView().findViewById(ResourceIds.viewPager)).setCurrentItem(3, true);
                return;
            case 3: {
                FragmentBKLeagueMatchs.MyAdapter adapter = (FragmentCollectBasketballPlayer.MainAdapter)this.target;
                SearchBKPlayerActivity.Companion companion = SearchBKPlayerActivity.Companion;
                // The adapter's activity field is the context used to open the player search
                // screen through its Companion.
                BaseActivity activity = adapter.activity;
                companion.startActivity(activity);
                return;
            }
            // Type 4 shows the main page (page 0, next page 0, third page left at its default).
            case 4: {
                FragmentMainFootballPage.MyAdapter adapter = (FragmentCollectFootballMatch.DateMatchAdapter)this.target;
                MainActivity.showPage(adapter.getActivity(), 0, 0, -1);
                return;
            }
            case 5:
                ((FragmentDataFootball) this.target).onFifaPlayerLogoClick(view);
                return;
            case 6:
                ((FragmentExploreForecast) this.target).getAdapter().getVipFreeClick().onClick(view);
                return;
            // Fakes a tap on the zhuChang view so that view's own listener does the work.
            // requireView throws if the fragment currently has no view.
            case 7:
                ((FragmentFBLeagueIntegralScore) this.target).requireView().findViewById(com.supascore.app.R.id.zhuChang).performClick();
                return;
            case 8:
                ((FragmentFootballTongJi) this.target).requireView().findViewById(ResourceIds.quanChang).performClick();
                return;
            case 9: {
                // closePopup receives the fragment's own hintBubble field, so the popup closed is
                // whatever that field holds at click time.
                FragmentMatchOdds odds = (FragmentMatchOdds)this.target;
                odds.closePopup(odds.hintBubble);
                return;
            }
            default:
                ((FragmentSearchBKResultAll.MyAdapter) this.target).onItemTeamClick(view);
                return;
        }
    }

    /**
     * Each overload pairs one target class with one fixed code. A new target needs a new overload,
     * an unused code and a matching case in onClick.
     */
    public FragmentActionClickListener(FragmentBKTeamGaiKuang target) {
        this.type = 2;
        this.target = target;
    }

    public FragmentActionClickListener(FragmentChatRoomNoTranslate target) {
        this.type = 0;
        this.target = target;
    }

    public FragmentActionClickListener(FragmentCollectBasketballPlayer.MainAdapter target) {
        this.type = 3;
        this.target = target;
    }

    public FragmentActionClickListener(FragmentCollectFootballMatch.DateMatchAdapter target) {
        this.type = 4;
        this.target = target;
    }

    public FragmentActionClickListener(FragmentDataFootball target) {
        this.type = 5;
        this.target = target;
    }

    public FragmentActionClickListener(FragmentExploreForecast target) {
        this.type = 6;
        this.target = target;
    }

    public FragmentActionClickListener(FragmentFBLeagueIntegralScore target) {
        this.type = 7;
        this.target = target;
    }

    public FragmentActionClickListener(FragmentFootballTeamGaiKuang target) {
        this.type = 1;
        this.target = target;
    }

    public FragmentActionClickListener(FragmentFootballTongJi target) {
        this.type = 8;
        this.target = target;
    }

    public FragmentActionClickListener(FragmentMatchOdds target) {
        this.type = 9;
        this.target = target;
    }

    public FragmentActionClickListener(FragmentSearchBKResultAll.MyAdapter target) {
        this.type = 10;
        this.target = target;
    }
}

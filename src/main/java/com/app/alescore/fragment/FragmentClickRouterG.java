/*
 * Dispatches clicks for eleven screens, adapters and a popup through one listener class. Each
 * constructor sets a fixed kind and stores the target, and onClick switches on kind, casts the
 * target and acts. Several cases ignore the clicked view: they move a pager, close adapter items,
 * open another activity, or dismiss the popup. Others forward the view to a listener, an instance
 * method or a static helper. Kind values follow no constructor order.
 */
package com.app.alescore.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.alescore.BaseActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.SearchCenterActivity;

import com.zyyoona7.popup.EasyPopup;
import unnamed.ResourceIds;

/**
 * Kind 0 is FragmentChatRoomNoTranslate, 9 is EasyPopup and 10 is the search adapter, so match
 * by value.
 */
public final class FragmentClickRouterG implements View.OnClickListener {
    // selects which handler onClick dispatches to
    public final int kind;
    /**
     * Holds the constructor's argument; kind decides which cast in onClick applies.
     */
    public final Object target;

    public FragmentClickRouterG(FragmentBKTeamGaiKuang target) {
        kind = 1;
        this.target = target;
    }

    public FragmentClickRouterG(FragmentChangeOfOddsAll target) {
        kind = 2;
        this.target = target;
    }

    public FragmentClickRouterG(FragmentChatRoomNoTranslate target) {
        kind = 0;
        this.target = target;
    }

    public FragmentClickRouterG(FragmentCollectBasketballPlayer.MoreAdapter target) {
        kind = 3;
        this.target = target;
    }

    public FragmentClickRouterG(FragmentCollectFootballMatch target) {
        kind = 4;
        this.target = target;
    }

    public FragmentClickRouterG(FragmentDataFootball target) {
        kind = 5;
        this.target = target;
    }

    public FragmentClickRouterG(FragmentExploreForecast target) {
        kind = 6;
        this.target = target;
    }

    public FragmentClickRouterG(FragmentFBLeagueIntegralScore target) {
        kind = 7;
        this.target = target;
    }

    public FragmentClickRouterG(FragmentFootballLianSaiQiuDui target) {
        kind = 8;
        this.target = target;
    }

    public FragmentClickRouterG(FragmentSearchBKResultAll.MyAdapter target) {
        kind = 10;
        this.target = target;
    }

    public FragmentClickRouterG(EasyPopup target) {
        kind = 9;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FragmentChatRoomNoTranslate.MyAdapter.onRefreshClick((FragmentChatRoomNoTranslate) this.target, view);
                return;
            case 1:
                ((ViewPager) ((FragmentBKTeamGaiKuang) this.target).getView().findViewById(ResourceIds.viewPager))
                        .setCurrentItem(2, true);
                return;
            case 2:
                ((FragmentChangeOfOddsAll) this.target).getAdapter().closeAll();
                return;
            case 3:
                {
                    FragmentCollectBasketballPlayer.MoreAdapter adapter = (FragmentCollectBasketballPlayer.MoreAdapter) this.target;
                    // Opens the search center from the adapter's activity with the arguments 1 and
                    // true, the same call that FragmentClickRouterB makes for its basketball
                    // league adapter.
                    SearchCenterActivity.Companion.startActivity(adapter.getActivity(), 1, true);
                    return;
                }
            case 4:
                {
                    BaseFragment fragment = (FragmentCollectFootballMatch) this.target;
                    MainActivity.Companion companion = MainActivity.Companion;
                    // Reads the activity field through the BaseFragment type and passes it to
                    // MainActivity.showPage.
                    BaseActivity activity = fragment.activity;
                    // Shows main page 0; next and third page stay at their defaults.
                    MainActivity.showPage(activity, 0, -1, -1);
                    return;
                }
            case 5:
                // Starts the country screen from the fragment's activity; the clicked view is not
                // used.
                com.app.alescore.FifaCountryActivity.start(((FragmentDataFootball) this.target).activity);
                return;
            case 6:
                ((FragmentExploreForecast) this.target).getAdapter().getUnlockAllClick().onClick(view);
                return;
            case 7:
                ((FragmentFBLeagueIntegralScore) this.target).requireView().findViewById(com.supascore.app.R.id.zongBang).performClick();
                return;
            case 8:
                ((FragmentFootballLianSaiQiuDui) this.target).selectItem(view);
                return;
            case 9:
                // The honour popup is dismissed directly.
                ((EasyPopup) this.target).dismiss();
                return;
            // Only kind 10 reaches this branch, and only the search adapter constructor sets it.
            default:
                ((FragmentSearchBKResultAll.MyAdapter) this.target).onItemLeagueClick(view);
                return;
        }
    }
}

/*
 * Dispatches a click to one of seven handlers spread across several screens, picked by the
 * constructor that was used. Each constructor pairs its argument with a kind from 0 to 6. onClick
 * switches on kind, casts target back to that type and forwards it with the clicked view.
 */
package com.app.alescore;

import android.view.View;

import com.zyyoona7.popup.EasyPopup;

public final class DismissPopupListener implements View.OnClickListener {
    public final int kind;
    /**
     * Typed Object; the kind field decides which cast onClick applies to it.
     */
    public final Object target;

    public DismissPopupListener(CollectLeagueManagerActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public DismissPopupListener(CoinCenterActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public DismissPopupListener(ExploreDetailsActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public DismissPopupListener(ExplorerRankingActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public DismissPopupListener(FootballPlayerInfoActivity target) {
        this.kind = 4;
        this.target = target;
    }

    /**
     * The only overload that takes a popup rather than an activity. Its click goes to a static
     * method on LeagueHistoryActivity, not to anything on the popup itself.
     */
    public DismissPopupListener(EasyPopup target) {
        this.kind = 5;
        this.target = target;
    }

    public DismissPopupListener(MyExplorerTakeCoinActivity target) {
        this.kind = 6;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ((CollectLeagueManagerActivity) target).getAdapter().getItemClick().onClick(v);
                break;
            case 1:
                CoinCenterActivity.onLoginClick((CoinCenterActivity) target, v);
                break;
            case 2:
                ExploreDetailsActivity.invokeBackPressed((ExploreDetailsActivity) target, v);
                break;
            case 3:
                ExplorerRankingActivity.onHitTabClick((ExplorerRankingActivity) target, v);
                break;
            case 4:
                FootballPlayerInfoActivity.onBackClick((FootballPlayerInfoActivity) target, v);
                break;
            case 5:
                LeagueHistoryActivity.dismissPopup2((EasyPopup) target, v);
                break;
            // Kind 6, the last value any constructor sets, falls into this branch.
            default:
                MyExplorerTakeCoinActivity.onTakeHistoryClick((MyExplorerTakeCoinActivity) target, v);
                break;
        }
    }
}

/*
 * Routes a click to one of six static handlers on different screens, chosen by which constructor
 * created the listener. Each constructor saves its activity in target with a kind from 0 to 5.
 * onClick switches on kind, casts target back and passes it along with the clicked view.
 */
package com.app.alescore;

import android.view.View;

public final class ActivityRouteClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Always one of the six activity types the constructors accept, matching kind.
     */
    public final Object target;

    public ActivityRouteClickListener(CollectPlayerManagerActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public ActivityRouteClickListener(CoinHistoryActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public ActivityRouteClickListener(FBLeagueMatchListActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public ActivityRouteClickListener(FBMatchPlayerInfoActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public ActivityRouteClickListener(FifaPlayerActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public ActivityRouteClickListener(WelcomeActivity target) {
        this.kind = 5;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // Kind 0 calls a method on CollectPlayerManagerActivity's adapter class, passing the
            // activity itself.
            case 0:
                CollectPlayerManagerActivity.onItemClick((CollectPlayerManagerActivity) target, v);
                break;
            case 1:
                CoinHistoryActivity.onBackClicked((CoinHistoryActivity) target, v);
                break;
            case 2:
                FBLeagueMatchListActivity.onBackClick((FBLeagueMatchListActivity) target, v);
                break;
            case 3:
                FBMatchPlayerInfoActivity.onBackClick((FBMatchPlayerInfoActivity) target, v);
                break;
            case 4:
                FifaPlayerActivity.goBack((FifaPlayerActivity) target, v);
                break;
            // Kind 5 is the only value left here.
            default:
                WelcomeActivity.onAdSkipClicked((WelcomeActivity) target, v);
                break;
        }
    }
}

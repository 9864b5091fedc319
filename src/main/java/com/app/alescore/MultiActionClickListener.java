/*
 * Routes a single click to one of eight static handlers, each on a different screen, so one
 * listener class can serve several activities. Each constructor fixes kind from its argument's
 * type and stores the activity in target. onClick then switches on kind, casts target back to that
 * type and passes it with the clicked view.
 */
package com.app.alescore;

import android.view.View;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Set only by the constructor overload, from 0 to 7, and never changed, so the cast in onClick
     * always matches the type stored in target.
     */
    public final int kind;
    public final Object target;

    public MultiActionClickListener(MyOrderActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public MultiActionClickListener(DefaultPageSettingActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public MultiActionClickListener(FirstCollectLeagueActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public MultiActionClickListener(H5Activity target) {
        this.kind = 3;
        this.target = target;
    }

    public MultiActionClickListener(MainActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public MultiActionClickListener(MyExplorerMessageListActivity target) {
        this.kind = 5;
        this.target = target;
    }

    public MultiActionClickListener(SearchFBLeagueActivity target) {
        this.kind = 6;
        this.target = target;
    }

    public MultiActionClickListener(StorePhoneInputActivity target) {
        this.kind = 7;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                MyOrderActivity.onExpertClick((MyOrderActivity) target, v);
                break;
            case 1:
                ((DefaultPageSettingActivity) target).onTabClick(v);
                break;
            case 2:
                FirstCollectLeagueActivity.onSkip((FirstCollectLeagueActivity) target, v);
                break;
            case 3:
                H5Activity.onHelpIconClick((H5Activity) target, v);
                break;
            case 4:
                MainActivity.onDataRefreshClick((MainActivity) target, v);
                break;
            case 5:
                MyExplorerMessageListActivity.onBackClick((MyExplorerMessageListActivity) target, v);
                break;
            case 6:
                SearchFBLeagueActivity.onSearchClick((SearchFBLeagueActivity) target, v);
                break;
            // Kind 7 lands here, because every other value is matched above and no constructor
            // sets a value outside 0 to 7.
            default:
                StorePhoneInputActivity.onConfirmClick((StorePhoneInputActivity) target, v);
                break;
        }
    }
}

/*
 * Routes a click to one of six handlers, picked by the constructor used to build the listener.
 * Each constructor stores its argument with a kind from 0 to 5, and onClick casts it back and
 * forwards it with the view.
 */
package com.app.alescore;

import android.view.View;

import com.zyyoona7.popup.EasyPopup;

public final class PlayerClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * Kind values do not follow constructor order: this popup overload is 1 and
     * CollectPlayerManagerActivity below is 0.
     */
    public PlayerClickListener(EasyPopup target) {
        this.kind = 1;
        this.target = target;
    }

    public PlayerClickListener(CollectPlayerManagerActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public PlayerClickListener(FBLeagueMatchListActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public PlayerClickListener(FootballTeamTransferRecordActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public PlayerClickListener(SearchBKTeamActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public PlayerClickListener(SettingActivity target) {
        this.kind = 5;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                CollectPlayerManagerActivity.onAddClick((CollectPlayerManagerActivity) target, v);
                break;
            case 1:
                // The popup goes to a static method on BaseActivity rather than to a method on the
                // popup itself.
                BaseActivity.dismissPopup((EasyPopup) target, v);
                break;
            case 2:
                FBLeagueMatchListActivity.onDataClick((FBLeagueMatchListActivity) target, v);
                break;
            case 3:
                FootballTeamTransferRecordActivity.onBackClick((FootballTeamTransferRecordActivity) target, v);
                break;
            case 4:
                SearchBKTeamActivity.onBackClick((SearchBKTeamActivity) target, v);
                break;
            // Only kind 5 remains for this branch.
            default:
                SettingActivity.onBackClicked((SettingActivity) target, v);
                break;
        }
    }
}

/*
 * Dispatches a click to one of ten handlers, selected by which constructor built the listener.
 * Each constructor stores its argument in target with a kind from 0 to 9. onClick switches on
 * kind, casts target back to the constructor's type and, in all but one branch, forwards it with
 * the view to a static handler. Kind 0 holds an adapter, kind 7 a popup and the rest activities.
 */
package com.app.alescore;

import android.view.View;

import com.zyyoona7.popup.EasyPopup;

public final class FilterBackListener implements View.OnClickListener {
    public final int kind;
    /**
     * Object-typed so it can hold an adapter, a popup or an activity; kind tells onClick which one
     * it is.
     */
    public final Object target;

    public FilterBackListener(VipCenterActivity.MyAdapter target) {
        this.kind = 0;
        this.target = target;
    }

    public FilterBackListener(BKMatchInfoActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public FilterBackListener(CheckOldEmailActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public FilterBackListener(CollectLeagueManagerActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public FilterBackListener(FBRankDisparityActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public FilterBackListener(FootballLeagueInfoActivity target) {
        this.kind = 5;
        this.target = target;
    }

    public FilterBackListener(LeagueAndCountryFilterActivity target) {
        this.kind = 6;
        this.target = target;
    }

    public FilterBackListener(EasyPopup target) {
        this.kind = 7;
        this.target = target;
    }

    public FilterBackListener(PlanEditActivity target) {
        this.kind = 8;
        this.target = target;
    }

    public FilterBackListener(SearchFBTeamActivity target) {
        this.kind = 9;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ((VipCenterActivity.MyAdapter) target).getItemClick().onClick(v);
                break;
            case 1:
                BKMatchInfoActivity.onSourceSelectClick((BKMatchInfoActivity) target, v);
                break;
            case 2:
                CheckOldEmailActivity.onBackClick((CheckOldEmailActivity) target, v);
                break;
            case 3:
                ((CollectLeagueManagerActivity) target).onSortClicked();
                break;
            case 4:
                // The handler lives on FBRankDisparityActivity's adapter class but receives the
                // activity, which is what this kind stores.
                FBRankDisparityActivity.runMatchClick((FBRankDisparityActivity) target, v);
                break;
            case 5:
                FootballLeagueInfoActivity.onSaiJiSelected((FootballLeagueInfoActivity) target, v);
                break;
            case 6:
                LeagueAndCountryFilterActivity.handleBackClick((LeagueAndCountryFilterActivity) target, v);
                break;
            // For the popup kind nothing is forwarded: the popup is dismissed directly and the
            // view is ignored.
            case 7:
                ((EasyPopup) target).dismiss();
                break;
            case 8:
                PlanEditActivity.onCreate$lambda_2((PlanEditActivity) target, v);
                break;
            // Kind 9 is the only value left for this branch, since no constructor sets anything
            // higher.
            default:
                SearchFBTeamActivity.onClearClick((SearchFBTeamActivity) target, v);
                break;
        }
    }
}

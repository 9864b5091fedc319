/*
 * Dispatches a click to one of nine handlers, each of which needs two captured objects instead of
 * one. Each constructor records a kind code from its parameter types and keeps the pair as target
 * and extra. onClick switches on that code, casts both fields back and calls the matching handler
 * with the view. Two overloads share BKMatchInfoActivity as target and differ only in extra (a
 * video player or a string), so the type of extra alone decides between kinds 1 and 2.
 */
package com.app.alescore;

import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;

import com.zyyoona7.popup.EasyPopup;
import com.alibaba.fastjson.JSONObject;

public final class OkClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    /**
     * Second captured value, typed Object so that one field can hold an adapter, player, string,
     * list or activity; its real type is fixed by kind.
     */
    public final Object extra;

    public OkClickListener(CollectBKTeamManagerActivity target,
                           CollectBKTeamManagerActivity.MyAdapter extra) {
        this.kind = 0;
        this.target = target;
        this.extra = extra;
    }

    public OkClickListener(BKMatchInfoActivity target, GSYVideoPlayer extra) {
        this.kind = 1;
        this.target = target;
        this.extra = extra;
    }

    public OkClickListener(BKMatchInfoActivity target, String extra) {
        this.kind = 2;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Here the popup comes first and the activity second, the reverse of most overloads; onClick
     * keeps the same order when casting. Kind 7 below follows the same pattern.
     */
    public OkClickListener(EasyPopup target, ExploreProDetailsActivity extra) {
        this.kind = 3;
        this.target = target;
        this.extra = extra;
    }

    public OkClickListener(FBMatchInfoActivity target, JSONObject extra) {
        this.kind = 4;
        this.target = target;
        this.extra = extra;
    }

    public OkClickListener(FBRankDisparityActivity.MyAdapter target, FBRankDisparityActivity extra) {
        this.kind = 5;
        this.target = target;
        this.extra = extra;
    }

    public OkClickListener(MyExplorerTakeCoinActivity target, ArrayList extra) {
        this.kind = 6;
        this.target = target;
        this.extra = extra;
    }

    public OkClickListener(EasyPopup target, UserInfoActivity extra) {
        this.kind = 7;
        this.target = target;
        this.extra = extra;
    }

    public OkClickListener(WelcomeActivity target, JSONObject extra) {
        this.kind = 8;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                CollectBKTeamManagerActivity.onRemoveClick((CollectBKTeamManagerActivity) target,
                        (CollectBKTeamManagerActivity.MyAdapter) extra, v);
                break;
            case 1:
                BKMatchInfoActivity.onFullscreenSourceClick((BKMatchInfoActivity) target,
                        (GSYVideoPlayer) extra, v);
                break;
            case 2:
                BKMatchInfoActivity.onHomeLiveClick((BKMatchInfoActivity) target,
                        (String) extra, v);
                break;
            case 3:
                ExploreProDetailsActivity.doNeedPayBuyConfirm((EasyPopup) target,
                        (ExploreProDetailsActivity) extra, v);
                break;
            // Unlike the other branches, this one calls no handler on the activity. It reads the
            // host's activity field and hands it, with the data object, to MainActivity's
            // openAdvertise; the view is not passed on.
            case 4: {
                BaseActivity host = (FBMatchInfoActivity) target;
                JSONObject data = (JSONObject) extra;
                BaseActivity activity = host.activity;
                MainActivity.Companion.onAdvertiseClick(activity, data);
                break;
            }
            case 5:
                ((FBRankDisparityActivity.MyAdapter) target).getLabelClick()
                        .onClick(v);
                break;
            case 6:
                MyExplorerTakeCoinActivity.showDatePopup((MyExplorerTakeCoinActivity) target,
                        (ArrayList) extra, v);
                break;
            case 7:
                UserInfoActivity.onLogoutConfirmClick((EasyPopup) target,
                        (UserInfoActivity) extra, v);
                break;
            // Reached by kind 8, the only value left.
            default:
                ((WelcomeActivity) target).onAdBannerClicked(
                        (JSONObject) extra, v);
                break;
        }
    }
}

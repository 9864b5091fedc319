/*
 * Dispatches a click to one of eleven actions, each needing two captured objects held in target
 * and extra. Each constructor records a kind from 0 to 10 based on its parameter types. onClick
 * switches on that kind, casts both fields back in the same order and calls the matching handler
 * with the view. Kind 7 carries the most logic of its own: it tries to open the app's notification
 * settings, falls back to the app details screen, then dismisses the popup. Some overloads share a
 * target type and are told apart only by extra.
 */
package com.app.alescore;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.supascore.app.R;

import java.util.ArrayList;

import com.zyyoona7.popup.EasyPopup;
import kotlin.jvm.internal.Intrinsics;
import com.alibaba.fastjson.JSONObject;

public final class ConfirmClearListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    /**
     * Second captured value. Together with target, its runtime type is fixed by kind, so the casts
     * in onClick line up with the overload that set it.
     */
    public final Object extra;

    public ConfirmClearListener(CollectLeagueManagerActivity target,
                            CollectLeagueManagerActivity.MyAdapter extra) {
        this.kind = 0;
        this.target = target;
        this.extra = extra;
    }

    public ConfirmClearListener(BKMatchInfoActivity target, String extra) {
        this.kind = 1;
        this.target = target;
        this.extra = extra;
    }

    public ConfirmClearListener(EasyPopup target, ExploreDetailsActivity extra) {
        this.kind = 2;
        this.target = target;
        this.extra = extra;
    }

    public ConfirmClearListener(ExploreProDetailsActivity target, JSONObject extra) {
        this.kind = 3;
        this.target = target;
        this.extra = extra;
    }

    public ConfirmClearListener(FBMatchInfoActivity target, GSYVideoPlayer extra) {
        this.kind = 4;
        this.target = target;
        this.extra = extra;
    }

    public ConfirmClearListener(FBMatchInfoActivity target, String extra) {
        this.kind = 5;
        this.target = target;
        this.extra = extra;
    }

    public ConfirmClearListener(EasyPopup target, LeagueHistoryActivity extra) {
        this.kind = 6;
        this.target = target;
        this.extra = extra;
    }

    /**
     * Takes BaseActivity, so any activity extending it can use this kind. It is the only overload
     * whose click is handled entirely inside this class.
     */
    public ConfirmClearListener(BaseActivity target, EasyPopup extra) {
        this.kind = 7;
        this.target = target;
        this.extra = extra;
    }

    public ConfirmClearListener(MyExplorerPlanListActivity target, ArrayList extra) {
        this.kind = 8;
        this.target = target;
        this.extra = extra;
    }

    /**
     * In this overload and the next, target is not an activity: a string or list comes first and
     * the activity second, and onClick passes them in that same order.
     */
    public ConfirmClearListener(String target, NewsSourcePageActivity extra) {
        this.kind = 9;
        this.target = target;
        this.extra = extra;
    }

    public ConfirmClearListener(ArrayList target, UserInfoActivity extra) {
        this.kind = 10;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ((CollectLeagueManagerActivity.MyAdapter) extra).getRemoveClick().onClick(v);
                break;
            case 1:
                BKMatchInfoActivity.onAwayLiveClick((BKMatchInfoActivity) target,
                        (String) extra, v);
                break;
            case 2:
                ((EasyPopup) target).dismiss();
                ((ExploreDetailsActivity) extra).rewardUser(false);
                break;
            case 3:
                ((ExploreProDetailsActivity) target).openMatchInfo((JSONObject) extra);
                break;
            case 4:
                ((FBMatchInfoActivity) target).initSource((GSYVideoPlayer) extra);
                break;
            case 5: {
                FBMatchInfoActivity act = (FBMatchInfoActivity) target;
                act.startPlay(act.findViewById(R.id.player), (String) extra,
                        act.findViewById(R.id.videoLayout).getVisibility() != View.VISIBLE, true, true);
                break;
            }
            case 6:
                LeagueHistoryActivity.handleConfirmClear((EasyPopup) target,
                        (LeagueHistoryActivity) extra, v);
                break;
            case 7: {
                BaseActivity activity = (BaseActivity) target;
                EasyPopup popup = (EasyPopup) extra;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                // The same intent object is used in both attempts, so on the fallback path it
                // still carries the extras added in the try block.
                Intent intent = new Intent();
                try {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                    intent.putExtra("android.provider.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
                    intent.putExtra("app_package", activity.getPackageName());
                    intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                    activity.startActivity(intent);
                } catch (Exception er) {
                    // Fall back to the app details screen if notification settings can't be opened
                    er.printStackTrace();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.putExtra("package", activity.getPackageName());
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    // If this second startActivity also throws, the exception leaves onClick and
                    // the popup below is not dismissed.
                    activity.startActivity(intent);
                }
                // Runs after whichever launch succeeded, so the popup closes whether the
                // notification screen or the app details screen opened.
                popup.dismiss();
                break;
            }
            case 8:
                MyExplorerPlanListActivity.showFilterOptions((MyExplorerPlanListActivity) target,
                        (ArrayList) extra, v);
                break;
            case 9:
                NewsSourcePageActivity.openSourceUrl((String) target,
                        (NewsSourcePageActivity) extra, v);
                break;
            // Kind 10, the highest value any constructor sets, ends up here.
            default:
                UserInfoActivity.onSexOptionClick((ArrayList) target,
                        (UserInfoActivity) extra, v);
                break;
        }
    }
}

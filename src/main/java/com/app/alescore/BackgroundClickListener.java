/*
 * Routes a click to one of ten handlers on different screens, chosen by which constructor built
 * the listener. The constructor stores its argument in target with a matching kind from 0 to 9.
 * onClick switches on kind, casts target back and forwards it with the view. Kind 8 is the one
 * case whose target is an adapter rather than an activity.
 */
package com.app.alescore;

import android.view.View;

import com.supascore.app.R;
import unnamed.ResourceIds;

public final class BackgroundClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and never reassigned, which keeps every cast in onClick in line with
     * the object held in target.
     */
    public final int kind;
    /**
     * Held as Object so one field can carry any of the ten types. The listener keeps this
     * reference for as long as the listener itself is reachable.
     */
    public final Object target;

    public BackgroundClickListener(CollectExpertActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public BackgroundClickListener(BKMatchInfoActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public BackgroundClickListener(CheckOldEmailActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public BackgroundClickListener(ExploreDetailsActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public BackgroundClickListener(FBMatchInfoActivity target) {
        this.kind = 4;
        this.target = target;
    }

    public BackgroundClickListener(InnerOddsInfoActivity target) {
        this.kind = 5;
        this.target = target;
    }

    public BackgroundClickListener(MainActivity target) {
        this.kind = 6;
        this.target = target;
    }

    public BackgroundClickListener(NoticeSettingActivity target) {
        this.kind = 7;
        this.target = target;
    }

    public BackgroundClickListener(SearchFBPlayerActivity.MyAdapter target) {
        this.kind = 8;
        this.target = target;
    }

    public BackgroundClickListener(UserInfoActivity target) {
        this.kind = 9;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ((CollectExpertActivity) target).new MyAdapter().getItemClick().onClick(v);
                break;
            case 1:
                BKMatchInfoActivity.onAnimReloadClick((BKMatchInfoActivity) target, v);
                break;
            case 2:
                ((CheckOldEmailActivity) target).doNext();
                break;
            case 3:
                ((ExploreDetailsActivity) target).findViewById(R.id.priceView).performClick();
                break;
            case 4:
                ((FBMatchInfoActivity) target).findViewById(R.id.homeLogo).performClick();
                break;
            case 5:
                InnerOddsInfoActivity.callBackgroundClick((InnerOddsInfoActivity) target, v);
                break;
            case 6:
                ((MainActivity) target).findViewById(ResourceIds.myOrder).performClick();
                break;
            case 7:
                NoticeSettingActivity.onCreate$lambda_4((NoticeSettingActivity) target, v);
                break;
            // The target here is the adapter itself, not its activity.
            case 8:
                ((SearchFBPlayerActivity.MyAdapter) target).onCollectClick(v);
                break;
            // Only kind 9 reaches here.
            default:
                ((UserInfoActivity) target).findViewById(R.id.emailView).performClick();
                break;
        }
    }
}

/*
 * Routes clicks from eight activities through one listener class. Each constructor records a
 * distinct tag from 0 to 7 together with the activity instance. onClick switches on that tag,
 * casts target back to the matching activity type, and calls a static handler on that class with
 * the activity and the clicked view. Both fields are final and are set together, so the cast in
 * each case matches the stored object. Tag 7 has no case of its own and is served by the default
 * branch.
 */
package unnamed;

import android.view.View;

import com.app.alescore.AboutActivity;
import com.app.alescore.BKNoticeSettingActivity;
import com.app.alescore.CollectPlayerManagerActivity;
import com.app.alescore.FBHistoryLimitActivity;
import com.app.alescore.FBMatchPlayerInfoActivity;
import com.app.alescore.FeedbackActivity;
import com.app.alescore.SelectMatchForPlanResultActivity;
import com.app.alescore.WelcomeActivity;

/**
 * Click listener that forwards the click to a handler of the activity it was created for.
 */
public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Tag fixed by the constructor; it selects the branch in onClick.
     */
    public final int type;
    /**
     * Activity the click is forwarded to; its runtime type always matches the tag in type.
     */
    public final Object target;

    public ActivityClickListener(AboutActivity aboutActivity) {
        this.type = 0;
        this.target = aboutActivity;
    }

    public ActivityClickListener(BKNoticeSettingActivity bKNoticeSettingActivity) {
        this.type = 1;
        this.target = bKNoticeSettingActivity;
    }

    public ActivityClickListener(CollectPlayerManagerActivity collectPlayerManagerActivity) {
        this.type = 2;
        this.target = collectPlayerManagerActivity;
    }

    public ActivityClickListener(FBHistoryLimitActivity fBHistoryLimitActivity) {
        this.type = 3;
        this.target = fBHistoryLimitActivity;
    }

    public ActivityClickListener(FBMatchPlayerInfoActivity fBMatchPlayerInfoActivity) {
        this.type = 4;
        this.target = fBMatchPlayerInfoActivity;
    }

    public ActivityClickListener(FeedbackActivity feedbackActivity) {
        this.type = 5;
        this.target = feedbackActivity;
    }

    public ActivityClickListener(SelectMatchForPlanResultActivity selectMatchForPlanResultActivity) {
        this.type = 6;
        this.target = selectMatchForPlanResultActivity;
    }

    public ActivityClickListener(WelcomeActivity welcomeActivity) {
        this.type = 7;
        this.target = welcomeActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        Object obj = this.target;
        // Handler names differ per activity, so adding an activity needs both a new constructor
        // tag and a new case here.
        switch (i) {
            case 0:
                AboutActivity.onViewClick((AboutActivity) obj, view);
                return;
            case 1:
                BKNoticeSettingActivity.onViewClick((BKNoticeSettingActivity) obj, view);
                return;
            case 2:
                CollectPlayerManagerActivity.onSortClick((CollectPlayerManagerActivity) obj, view);
                return;
            case 3:
                FBHistoryLimitActivity.onHelpClick((FBHistoryLimitActivity) obj, view);
                return;
            case 4:
                FBMatchPlayerInfoActivity.onViewClick((FBMatchPlayerInfoActivity) obj, view);
                return;
            case 5:
                FeedbackActivity.onBackClick((FeedbackActivity) obj, view);
                return;
            case 6:
                SelectMatchForPlanResultActivity.onBackClick((SelectMatchForPlanResultActivity) obj, view);
                return;
            // Only tag 7 reaches this branch, because the constructors set no other value outside
            // 0 to 6.
            default:
                WelcomeActivity.onStartButtonClicked((WelcomeActivity) obj, view);
                return;
        }
    }
}

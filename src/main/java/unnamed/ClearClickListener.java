/*
 * Handles clicks from many screens with one listener class. Each constructor stores a target and a
 * fixed type code, and onClick switches on that code, casts target back to the matching class and
 * calls its handler. Codes 0 to 12 have their own cases, and every other code goes to the default;
 * among the constructors only FragmentYuCeEdit's 13 does. Both fields are final and set together,
 * so a listener's behaviour is fixed once it is built.
 */
package unnamed;

import android.view.View;

import com.app.alescore.AboutActivity;
import com.app.alescore.BaseActivity;
import com.app.alescore.FBHistoryLimitActivity;
import com.app.alescore.FbChangeOfOddsActivity;
import com.app.alescore.SearchFBPlayerActivity;
import com.app.alescore.SelectMatchForPlanActivity;
import com.app.alescore.WelcomeActivity;
import com.app.alescore.fragment.FragmentChatRoom;
import com.app.alescore.fragment.FragmentCollectBasketballLeague;
import com.app.alescore.fragment.FragmentCollectFB;
import com.app.alescore.fragment.FragmentCollectFootballPlayer;
import com.app.alescore.fragment.FragmentFangAnEdit;
import com.app.alescore.fragment.FragmentMainBasketballPage;
import com.app.alescore.fragment.FragmentMatchSettingFB;
import com.app.alescore.fragment.FragmentSearchBasketball;
import com.app.alescore.fragment.FragmentYuCeEdit;
import com.zyyoona7.popup.EasyPopup;

public final class ClearClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick, from 0 to 13, and means something only together with target,
     * whose class each case assumes.
     */
    public final int type;
    /**
     * Object the click acts on; each case casts it, so a target whose class does not match type
     * raises ClassCastException.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            // Cases 0, 4, 11 and the default call a method on the target itself; cases 1 to 3, 5
            // to 7, 9, 10 and 12 pass the target and the clicked view to a static method of an
            // activity or fragment class.
            case 0:
                ((AboutActivity) this.target).onBackPressed();
                return;
            case 1:
                FBHistoryLimitActivity.onBackClick((FBHistoryLimitActivity) this.target, view);
                return;
            case 2:
                FbChangeOfOddsActivity.onCreate$lambda$1((FbChangeOfOddsActivity) this.target, view);
                return;
            case 3:
                SelectMatchForPlanActivity.onBackClicked((SelectMatchForPlanActivity) this.target, view);
                return;
            case 4:
                ((WelcomeActivity) this.target).onSkipButtonClicked(view);
                return;
            case 5:
                FragmentChatRoom.onViewClicked((FragmentChatRoom) this.target, view);
                return;
            case 6:
                // The target here is the adapter nested in the fragment, not the fragment itself.
                FragmentCollectBasketballLeague.collectAllSelectedBridge((FragmentCollectBasketballLeague.LeagueAdapter) this.target, view);
                return;
            case 7:
                FragmentCollectFB.onActionCardClick((FragmentCollectFB) this.target, view);
                return;
            case 8:
                {
                    // The clicked view is not used here: the adapter's activity serves as the
                    // context passed to SearchFBPlayerActivity's companion startActivity.
                    FragmentCollectFootballPlayer.MainAdapter adapter = (FragmentCollectFootballPlayer.MainAdapter) this.target;
                    SearchFBPlayerActivity.Companion companion = SearchFBPlayerActivity.Companion;
                    BaseActivity activity = adapter.activity;
                    companion.startActivity(activity);
                    return;
                }
            case 9:
                FragmentFangAnEdit.onItalicClicked((FragmentFangAnEdit) this.target, view);
                return;
            case 10:
                FragmentMainBasketballPage.onOpenSettingsClick((FragmentMainBasketballPage) this.target, view);
                return;
            case 11:
                ((EasyPopup) this.target).dismiss();
                return;
            case 12:
                FragmentSearchBasketball.onClearClick((FragmentSearchBasketball) this.target, view);
                return;
            // Reached for type 13; because it is the default, any unlisted code also lands here
            // and needs a FragmentYuCeEdit target.
            default:
                ((FragmentYuCeEdit) this.target).openMatchSelectFromMatchView(view);
                return;
        }
    }

    /**
     * Each constructor ties one target class to one code, so adding a screen needs a new
     * constructor, an unused code and a matching case in onClick.
     */
    public ClearClickListener(AboutActivity aboutActivity) {
        type = 0;
        target = aboutActivity;
    }

    public ClearClickListener(FBHistoryLimitActivity fBHistoryLimitActivity) {
        type = 1;
        target = fBHistoryLimitActivity;
    }

    public ClearClickListener(FbChangeOfOddsActivity fbChangeOfOddsActivity) {
        type = 2;
        target = fbChangeOfOddsActivity;
    }

    public ClearClickListener(SelectMatchForPlanActivity selectMatchForPlanActivity) {
        type = 3;
        target = selectMatchForPlanActivity;
    }

    public ClearClickListener(WelcomeActivity welcomeActivity) {
        type = 4;
        target = welcomeActivity;
    }

    public ClearClickListener(FragmentChatRoom fragmentChatRoom) {
        type = 5;
        target = fragmentChatRoom;
    }

    public ClearClickListener(FragmentCollectBasketballLeague.LeagueAdapter leagueAdapter) {
        type = 6;
        target = leagueAdapter;
    }

    public ClearClickListener(FragmentCollectFB fragmentCollectFB) {
        type = 7;
        target = fragmentCollectFB;
    }

    public ClearClickListener(FragmentCollectFootballPlayer.MainAdapter mainAdapter) {
        type = 8;
        target = mainAdapter;
    }

    public ClearClickListener(FragmentFangAnEdit fragmentFangAnEdit) {
        type = 9;
        target = fragmentFangAnEdit;
    }

    public ClearClickListener(FragmentMainBasketballPage fragmentMainBasketballPage) {
        type = 10;
        target = fragmentMainBasketballPage;
    }

    public ClearClickListener(FragmentSearchBasketball fragmentSearchBasketball) {
        type = 12;
        target = fragmentSearchBasketball;
    }

    public ClearClickListener(FragmentYuCeEdit fragmentYuCeEdit) {
        type = 13;
        target = fragmentYuCeEdit;
    }

    /**
     * Codes do not follow constructor order: this constructor uses 11, which sits between the 10
     * and 12 set above.
     */
    public ClearClickListener(EasyPopup centerPopup) {
        type = 11;
        target = centerPopup;
    }
}

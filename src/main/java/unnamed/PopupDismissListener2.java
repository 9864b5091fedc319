/*
 * Dismiss callback shared by two screens and picked by constructor. Kind 0 calls
 * AppUiUtils.animateRotation on downIv of the listener's enclosing activity; kind 1 calls the
 * football fragment's rotateLeagueArrowBack.
 */
package unnamed;

import android.widget.PopupWindow;

import com.app.alescore.BasketballLeagueInfoActivity;
import com.app.alescore.BasketballLeagueInfoActivity$LeagueClickListener;
import com.app.alescore.fragment.FragmentFootballPlayerTongJi;
import com.app.alescore.util.AppUiUtils;

public final class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    /**
     * 0 from the league click listener, 1 from the football fragment; decides how target is cast.
     */
    public final int kind;
    public final Object target;

    public PopupDismissListener2(BasketballLeagueInfoActivity$LeagueClickListener target) {
        this.kind = 0;
        this.target = target;
    }

    public PopupDismissListener2(FragmentFootballPlayerTongJi target) {
        this.kind = 1;
        this.target = target;
    }

    @Override
    public final void onDismiss() {
        switch (this.kind) {
            case 0:
                // Reaches the activity through the listener's this$0 field.
                BasketballLeagueInfoActivity BasketballLeagueInfoActivity = ((BasketballLeagueInfoActivity$LeagueClickListener) this.target).this$0;
                try {
                    AppUiUtils.animateRotation(BasketballLeagueInfoActivity.downIv, 180.0f, 200L, null);
                    return;
                } catch (Exception e2) {
                    // Animation errors are printed and not rethrown.
                    e2.printStackTrace();
                    return;
                }
            default:
                FragmentFootballPlayerTongJi.rotateLeagueArrowBack((FragmentFootballPlayerTongJi) this.target);
                return;
        }
    }
}

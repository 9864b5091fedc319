/*
 * Turns a click into a call to the static FBMatchInfoActivity.toggleFavorite, passing along the
 * match id and activity captured at construction.
 */
package unnamed;

import android.view.View;

import com.app.alescore.FBMatchInfoActivity;

public final class MatchInfoClickListener implements View.OnClickListener {

    public final int kind;
    public final long matchId;
    public final FBMatchInfoActivity activity;

    public MatchInfoClickListener(long matchId, FBMatchInfoActivity fbMatchInfoActivity, int kind) {
        this.kind = kind;
        this.matchId = matchId;
        this.activity = fbMatchInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        // kind 决定调用哪个处理方法
        switch (kind) {
            case 0:
                FBMatchInfoActivity.toggleFavorite(matchId, activity, view);
                break;
            default:
                FBMatchInfoActivity.toggleFavorite(matchId, activity, view);
                break;
        }
    }
}

/*
 * Click listener that forwards each click, together with the clicked view, to one of five static
 * handlers, chosen by which constructor built it. The constructor stores the target and a kind
 * number; onClick switches on that number and casts the target back to its type.
 */
package unnamed;

import android.view.View;

import com.app.alescore.AboutActivity;
import com.app.alescore.FBLeagueMatchListActivity;
import com.app.alescore.MyExplorerHomeActivity;
import com.app.alescore.MyExplorerTakeCoinByHistoryActivity;
import com.app.alescore.SearchBKPlayerActivity;

public final class ClickDispatcher implements View.OnClickListener {
    public final Object target;
    /**
     * 0 AboutActivity, 1 FBLeagueMatchListActivity, 2 MyExplorerHomeActivity, 3
     * MyExplorerTakeCoinByHistoryActivity, 4 SearchBKPlayerActivity.MyAdapter; fixed at
     * construction.
     */
    public final int kind;

    public ClickDispatcher (AboutActivity target){
        this.kind = 0;
        this.target = target;
    }

    public ClickDispatcher(FBLeagueMatchListActivity target){
        this.kind = 1;
        this.target = target;
    }

    public ClickDispatcher(MyExplorerHomeActivity target){
        this.kind = 2;
        this.target = target;
    }

    public ClickDispatcher(MyExplorerTakeCoinByHistoryActivity target){
        this.kind = 3;
        this.target = target;
    }

    public ClickDispatcher(SearchBKPlayerActivity.MyAdapter target){
        this.kind = 4;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                AboutActivity.onCreate$lambda_3((AboutActivity) target, view);
                break;
            case 1:
                FBLeagueMatchListActivity.onCollectClick((FBLeagueMatchListActivity) target, view);
                break;
            case 2:
                ((MyExplorerHomeActivity) target).onBackPressed();
                break;
            case 3:
                ((MyExplorerTakeCoinByHistoryActivity) target).onBackPressed();
                break;
            // Only kind 4 reaches here, so the cast to SearchBKPlayerActivity.MyAdapter always
            // succeeds.
            default:
                ((SearchBKPlayerActivity.MyAdapter) target).onItemClick(view);
                break;
        }
    }
}

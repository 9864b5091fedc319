/*
 * Pull-to-refresh listener of the odds history list: reloads page 1.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.InnerOddsInfoActivity;

public final class OddsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final InnerOddsInfoActivity owner;

    public OddsRefreshListener(InnerOddsInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // Delegates to the activity's static bridge, so the page-1 reload and its paging state
        // stay inside InnerOddsInfoActivity and this listener keeps only the owner.
        InnerOddsInfoActivity.callRefreshFirstPage(owner);
    }
}

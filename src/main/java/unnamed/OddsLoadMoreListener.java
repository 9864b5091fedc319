/*
 * Load-more listener of the odds history list: loads the next page.
 */
package unnamed;

import com.app.alescore.InnerOddsInfoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class OddsLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    private final InnerOddsInfoActivity owner;

    public OddsLoadMoreListener(InnerOddsInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMoreRequested() {
        InnerOddsInfoActivity.callLoadNextPage(owner);
    }
}

/*
 * Load-more listener of the basketball league search results.
 */
package unnamed;

import com.app.alescore.fragment.FragmentSearchBKResultLeague;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Forwards each load-more request to FragmentSearchBKResultLeague.runViewCreatedDone with the
 * fragment given at construction. It keeps no paging state of its own.
 */
public final class LeagueLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    private final FragmentSearchBKResultLeague owner;

    public LeagueLoadMoreListener(FragmentSearchBKResultLeague owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMoreRequested() {
        FragmentSearchBKResultLeague.runViewCreatedDone(owner);
    }
}

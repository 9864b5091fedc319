/*
 * Load-more listener of the basketball team search results.
 */
package unnamed;

import com.app.alescore.fragment.FragmentSearchBKResultTeam;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Forwards each load-more request from the adapter to the static
 * FragmentSearchBKResultTeam.onLoadMoreRequested with the fragment given at construction. It keeps
 * no paging state of its own.
 */
public final class LoadMoreListener2 implements BaseQuickAdapter.RequestLoadMoreListener {
    private final FragmentSearchBKResultTeam owner;

    public LoadMoreListener2(FragmentSearchBKResultTeam owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMoreRequested() {
        FragmentSearchBKResultTeam.onLoadMoreRequested(owner);
    }
}

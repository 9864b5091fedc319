/*
 * Load-more listener of the basketball player search results.
 */
package unnamed;

import com.app.alescore.fragment.FragmentSearchBKResultPlayer;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Forwards each load-more request from the adapter to the static
 * FragmentSearchBKResultPlayer.onLoadMoreRequested with the fragment given at construction. It
 * keeps no paging state of its own.
 */
public final class LoadMoreListener3 implements BaseQuickAdapter.RequestLoadMoreListener {
    private final FragmentSearchBKResultPlayer owner;

    public LoadMoreListener3(FragmentSearchBKResultPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMoreRequested() {
        FragmentSearchBKResultPlayer.onLoadMoreRequested(owner);
    }
}

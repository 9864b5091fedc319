/*
 * Load-more listener of the football player search results.
 */
package unnamed;

import com.app.alescore.fragment.FragmentSearchFBResultPlayer;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class PlayerLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    private final FragmentSearchFBResultPlayer owner;

    public PlayerLoadMoreListener(FragmentSearchFBResultPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMoreRequested() {
        // Called when the adapter asks for more rows; the fragment's static onLoadMore owns the
        // page counter and request, so this listener holds nothing but its owner.
        FragmentSearchFBResultPlayer.onLoadMore(owner);
    }
}

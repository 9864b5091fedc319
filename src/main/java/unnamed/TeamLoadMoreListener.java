/*
 * Load-more listener of the football team search results.
 */
package unnamed;

import com.app.alescore.fragment.FragmentSearchFBResultTeam;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class TeamLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    private final FragmentSearchFBResultTeam owner;

    public TeamLoadMoreListener(FragmentSearchFBResultTeam owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMoreRequested() {
        // Called when the adapter asks for more rows; the fragment's static onLoadMore owns the
        // page counter and request, so this listener holds only its owner.
        FragmentSearchFBResultTeam.onLoadMore(owner);
    }
}

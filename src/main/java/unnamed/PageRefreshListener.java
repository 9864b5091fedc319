/*
 * Pull-to-refresh listener of the news page: loads the page again.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.fragment.FragmentNewsPage;

public final class PageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final FragmentNewsPage owner;

    public PageRefreshListener(FragmentNewsPage owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        FragmentNewsPage.runViewCreatedInit(owner);
    }
}

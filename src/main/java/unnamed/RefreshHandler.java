/*
 * Pull-to-refresh listener of H5Activity: reloads the page.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.H5Activity;

public final class RefreshHandler implements SwipeRefreshLayout.OnRefreshListener {
    private final H5Activity owner;

    public RefreshHandler(H5Activity owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // Delegates to H5Activity's static bridge, which does the reload; this listener keeps only
        // the activity.
        H5Activity.onPullRefresh(owner);
    }
}

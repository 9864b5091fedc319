/*
 * Posted by the page's setRefreshEnable bridge call: turns pull-to-refresh on ("true" or "1") or off.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.H5Activity;
import com.app.alescore.fragment.FragmentNewsPage;

/**
 * The target layout is resolved once in the constructor, so run only flips its enabled state.
 */
public final class RefreshEnableRunnable implements Runnable {
    private final SwipeRefreshLayout refreshLayout;
    private final String enable;

    public RefreshEnableRunnable(H5Activity activity, String enable) {
        this.refreshLayout = activity.refreshLayout;
        this.enable = enable;
    }

    public RefreshEnableRunnable(FragmentNewsPage fragment, String enable) {
        // getView must be non-null here, so this constructor is only usable while the fragment's
        // view exists.
        this.refreshLayout = fragment.getView().findViewById(ResourceIds.refreshLayout);
        this.enable = enable;
    }

    @Override
    public void run() {
        // Exact, case-sensitive match: "1" enables, while "TRUE", "yes" or null disable.
        refreshLayout.setEnabled("true".equals(enable) || "1".equals(enable));
    }
}

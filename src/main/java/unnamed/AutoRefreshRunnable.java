/*
 * Runnable given to startRefresh in H5Activity: reloads the page.
 */
package unnamed;

import com.app.alescore.H5Activity;

public final class AutoRefreshRunnable implements Runnable {
    private final H5Activity owner;

    public AutoRefreshRunnable(H5Activity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        H5Activity.onPullRefresh(owner);
    }
}

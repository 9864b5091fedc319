/*
 * Runs once the football collect screen is set up: keeps every tab page alive.
 */
package unnamed;

import com.app.alescore.fragment.FragmentCollectFB;

public final class OffscreenLimitRunnable implements Runnable {
    private final FragmentCollectFB owner;

    public OffscreenLimitRunnable(FragmentCollectFB owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FragmentCollectFB.updateOffscreenPageLimit(owner);
    }
}

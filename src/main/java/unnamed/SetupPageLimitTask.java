/*
 * Runs once the basketball collect screen is set up: keeps every tab page alive.
 */
package unnamed;

import com.app.alescore.fragment.FragmentCollectBK;

public final class SetupPageLimitTask implements Runnable {
    private final FragmentCollectBK owner;

    public SetupPageLimitTask(FragmentCollectBK owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FragmentCollectBK.setupPageLimit(owner);
    }
}

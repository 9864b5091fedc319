/*
 * Posted 10 s after the football collect hint bubble shows: closes it.
 */
package unnamed;

import com.app.alescore.fragment.FragmentCollectFB;

public final class InitCloseAllRunnable implements Runnable {
    private final FragmentCollectFB owner;

    public InitCloseAllRunnable(FragmentCollectFB owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FragmentCollectFB.showPopup$lambda$2(owner);
    }
}

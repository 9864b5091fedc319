/*
 * Posted 10 s after the basketball collect hint bubble shows: closes it.
 */
package unnamed;

import com.app.alescore.fragment.FragmentCollectBK;

public final class ClosePopupTask implements Runnable {
    private final FragmentCollectBK owner;

    public ClosePopupTask(FragmentCollectBK owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FragmentCollectBK.closePopupFromTimer(owner);
    }
}

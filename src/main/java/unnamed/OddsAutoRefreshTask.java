/*
 * Task run by the auto refresh of the odds history list: loads page 1.
 */
package unnamed;

import com.app.alescore.InnerOddsInfoActivity;

public final class OddsAutoRefreshTask implements Runnable {
    private final InnerOddsInfoActivity owner;

    public OddsAutoRefreshTask(InnerOddsInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        InnerOddsInfoActivity.callLoadFirstPage(owner);
    }
}

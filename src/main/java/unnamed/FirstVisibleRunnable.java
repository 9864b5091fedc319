/*
 * Runnable given to startRefresh when the news page is first shown: loads the page.
 */
package unnamed;

import com.app.alescore.fragment.FragmentNewsPage;

public final class FirstVisibleRunnable implements Runnable {
    private final FragmentNewsPage owner;

    public FirstVisibleRunnable(FragmentNewsPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FragmentNewsPage.runFirstVisibleInit(owner);
    }
}

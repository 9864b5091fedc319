/*
 * Posted 5 s after the news page starts loading: stops the refresh indicator.
 */
package unnamed;

import com.app.alescore.fragment.FragmentNewsPage;

public final class RoomPostRunnable implements Runnable {
    private final FragmentNewsPage owner;

    public RoomPostRunnable(FragmentNewsPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FragmentNewsPage.runStopInitRefresh(owner);
    }
}

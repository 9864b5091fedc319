/*
 * For each broadcast, posts a call to the owner's update onto the owner's handler, so update runs
 * on that handler's thread instead of inside onReceive.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PostingReceiver extends BroadcastReceiver {

    public final Broadcaster owner;

    public PostingReceiver(Broadcaster broadcaster) {
        super();
        owner = broadcaster;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Broadcaster broadcaster = owner;
        Runnable runnable = () -> broadcaster.update();
        broadcaster.handler.post(runnable);
    }
}

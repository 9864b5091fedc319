// Stands in for an unidentified library's state broadcaster that unnamed/PostingReceiver refreshes on its handler when a broadcast arrives.
package unnamed;

import android.os.Handler;

public abstract class Broadcaster {
    public final Handler handler;

    public Broadcaster(Handler handler) {
        this.handler = handler;
    }

    public abstract void update();
}

/*
 * Receives Android's service connect and disconnect callbacks for a BinderConnection and moves the
 * work off the callback. Each callback first logs the component name through the owner's logger.
 * It then posts a task to the owner's handler, so the real handling runs wherever that handler
 * runs. The connected task captures the IBinder, and the disconnected task captures only this
 * connection.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class BoundServiceConnection implements ServiceConnection {
    public final BinderConnection owner;

    public BoundServiceConnection(BinderConnection binderConnection) {
        this.owner = binderConnection;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.owner.logger.info("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
        BinderConnection binderConnection = this.owner;
        // The binder is handed to the task because the task runs later, after this callback has
        // returned.
        binderConnection
                .getHandler()
                .post(new ServiceConnectedTask(this, iBinder));
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.owner.logger.info("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
        BinderConnection binderConnection = this.owner;
        binderConnection
                .getHandler()
                .post(new ServiceDeathUnlinker(this));
    }
}

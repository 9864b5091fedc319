/*
 * Binder task that reports a failed session to the remote service. It packs the session id into a
 * Bundle and calls notifySessionFailed with the owner's package name, fresh extras and a callback
 * wrapper around the given source.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public final class NotifySessionTask extends BaseBinderTask {
    public final AssetPackStateManager owner;
    public final int sessionId;
    public final ServiceTaskSource callback;

    public NotifySessionTask(AssetPackStateManager assetPackStateManager, ServiceTaskSource taskSource, int sessionId, ServiceTaskSource callback) {
        super(taskSource);
        this.owner = assetPackStateManager;
        this.sessionId = sessionId;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        try {
            // Reads the service from the owner's connection when the task runs, so the connection
            // must already hold a bound service.
            SplitInstallInternalCause service = this.owner.connection.service;
            Bundle bundle = new Bundle();
            bundle.putInt("session_id", this.sessionId);
            service.notifySessionFailed(this.owner.packageName, bundle,
                    AssetPackStateManager.buildExtras(), new NotifySessionCallback(this.owner, this.callback));
        } catch (RemoteException e) {
            AssetPackStateManager.logger.error(e, "notifySessionFailed");
        }
    }
}

// Stands in for Play Core's on-connected task (an internal zzag), as unnamed/BoundServiceConnection posts it: keeps the service, links to its death and runs the tasks that waited for it.
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

public final class ServiceConnectedTask extends BaseBinderTask {
    public final BoundServiceConnection connection;
    public final IBinder binder;

    public ServiceConnectedTask(BoundServiceConnection connection, IBinder binder) {
        this.connection = connection;
        this.binder = binder;
    }

    @Override
    public void execute() {
        BinderConnection owner = connection.owner;
        owner.service = owner.asInterface.apply(binder);
        owner.logger.log("linkToDeath");
        try {
            owner.service.asBinder().linkToDeath(owner.deathRecipient, 0);
        } catch (RemoteException e) {
            owner.logger.info("linkToDeath failed: %s", e);
        }
        owner.bound = false;
        for (Runnable task : owner.pending) {
            task.run();
        }
        owner.pending.clear();
    }
}

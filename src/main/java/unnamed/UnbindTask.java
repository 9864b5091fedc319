/*
 * Binder task that disconnects a BinderConnection. If a service is held, it unbinds and clears the
 * bound flag, the service and the connection. It then calls onUnbound in every case.
 */
package unnamed;

public final class UnbindTask extends BaseBinderTask {
    public final BinderConnection serviceManager;

    public UnbindTask(BinderConnection binderConnection) {
        super();
        this.serviceManager = binderConnection;
    }

    @Override
    public final void execute() {
        BinderConnection binderConnection = this.serviceManager;
        // With no service held, unbindService is skipped, so running the task again does not
        // unbind twice.
        if (binderConnection.service != null) {
            binderConnection.logger.info("Unbind from service.");
            BinderConnection binderConnection2 = this.serviceManager;
            binderConnection2.context.unbindService(binderConnection2.serviceConnection);
            BinderConnection binderConnection3 = this.serviceManager;
            binderConnection3.bound = false;
            binderConnection3.service = null;
            // The connection is cleared after unbinding, so a later bind needs a new one.
            binderConnection3.serviceConnection = null;
        }
        this.serviceManager.onUnbound();
    }
}

/*
 * Tears down a binder link when executed: it logs the step, removes the death recipient from the
 * service binder, then clears the service reference and marks the connection unbound.
 */
package unnamed;

public final class ServiceDeathUnlinker extends BaseBinderTask {

    public final BoundServiceConnection owner;

    public ServiceDeathUnlinker(BoundServiceConnection owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void execute() {
        BinderConnection owner = this.owner.owner;
        owner.logger.log("unlinkToDeath");
        // Must run before service is set to null below, because the binder is reached through it.
        owner.service.asBinder().unlinkToDeath(owner.deathRecipient, 0);
        BinderConnection ownerC = this.owner.owner;
        ownerC.service = null;
        ownerC.bound = false;
    }
}

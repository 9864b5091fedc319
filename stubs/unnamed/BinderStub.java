// Stands in for the Binder stub base of the Play Core and install-referrer AIDL fragments (unnamed/InstallReferrerService.Stub, AppUpdateCallbackStub): a local Binder that is its own interface.
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class BinderStub extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}

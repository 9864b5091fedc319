// Stands in for the AIDL proxy base of the install-referrer fragment (unnamed/InstallReferrerService.Stub.Proxy): holds the remote binder.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class RemoteProxyBase implements IInterface {
    public final IBinder remote;

    public RemoteProxyBase(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}

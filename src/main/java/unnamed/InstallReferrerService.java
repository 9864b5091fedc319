/*
 * Binder interface with a client Proxy that sends a Bundle to the remote install referrer service
 * and reads a Bundle back. The proxy writes the interface token, a presence marker and the bundle,
 * transacts code 1, then reads the reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InstallReferrerService extends IInterface {
    abstract class Stub extends BinderStub implements InstallReferrerService {

        /**
         * Passed as transact's flags; 0 makes a normal two-way call that waits for the reply.
         */
        public static final int transactionId = 0;

        public static class Proxy extends RemoteProxyBase implements InstallReferrerService {
            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                // Marks the bundle as present; a null bundle throws NullPointerException at
                // writeToParcel.
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(1, data, reply, transactionId);
                    // Rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                } catch (RuntimeException e) {
                    // The reply is recycled here only on a runtime failure, otherwise after it is
                    // read; data is recycled in finally either way.
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                // A leading 0 in the reply means a null result.
                Bundle bundleLocal = reply.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(reply);
                reply.recycle();
                return bundleLocal;
            }

            public Proxy(IBinder remote) {
                super(remote);
            }
        }
    }

    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;
}

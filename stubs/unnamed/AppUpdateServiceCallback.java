// Stands in for Play Core's in-app update service callback (IAppUpdateServiceCallback) as unnamed/AppUpdateCallbackStub implements it.
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface AppUpdateServiceCallback extends IInterface {
    void onRequestInfo(Bundle bundle) throws RemoteException;

    void onCompleteUpdate(Bundle bundle) throws RemoteException;
}

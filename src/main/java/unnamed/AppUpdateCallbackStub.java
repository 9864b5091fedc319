/*
 * Binder stub registered under the app-update callback interface descriptor; it routes incoming
 * transactions to the abstract callback methods.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AppUpdateCallbackStub extends BinderStub implements AppUpdateServiceCallback {

    public AppUpdateCallbackStub() {
        super("com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Code 2 goes to onRequestInfo and code 3 to onCompleteUpdate, each with a Bundle read
        // from the parcel. Any other code returns false, meaning the transaction was not handled.
        if (i != 2) {
            if (i != 3) {
                return false;
            }
            onCompleteUpdate(ParcelHelper.createParcelable(parcel, Bundle.CREATOR));
        } else {
            onRequestInfo(ParcelHelper.createParcelable(parcel, Bundle.CREATOR));
        }
        return true;
    }
}

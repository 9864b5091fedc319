// Stands in for Play asset delivery's service interface as unnamed/NotifySessionTask calls it: reports a failed session.
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public interface SplitInstallInternalCause {
    void notifySessionFailed(String packageName, Bundle session, Bundle extras, NotifySessionCallback callback) throws RemoteException;
}

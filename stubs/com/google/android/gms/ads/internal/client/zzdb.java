// Stands in for Google Mobile Ads' obfuscated internal interface client.zzdb, the remote ad listener unnamed/AdCloseNotifier calls.
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

public interface zzdb {
    void zze() throws RemoteException;
}

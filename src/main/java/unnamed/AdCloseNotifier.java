/*
 * On zzv, tells adListener through zze, but only when adState.i is set.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzdb;
import com.google.android.gms.internal.ads.zzcgp;
import com.google.android.gms.internal.ads.zzfdb;
import com.google.android.gms.internal.ads.zzfmr;

public final class AdCloseNotifier extends zzfmr {

    public AdCloseNotifier(zzfdb adState, zzdb adListener) {
        super();
        this.adState = adState;
        this.adListener = adListener;
    }

    public final zzfdb adState;
    public final zzdb adListener;

    @Override
    public final void zzv() {
        if (this.adState.i != null) {
            try {
                // The remote call can fail with RemoteException; the exception is logged rather
                // than thrown out of zzv.
                this.adListener.zze();
            } catch (RemoteException e) {
                zzcgp.zzl("#007 Could not call remote method.", e);
            }
        }
    }
}

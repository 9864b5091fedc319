/*
 * A measurement task that asks the client's service object g for the app instance id and delivers
 * the answer to receiver. Kind 0 requests the cached id, and every other kind calls
 * getAppInstanceId.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.internal.measurement.zzef;

public final class AppInstanceIdTask extends com.google.android.gms.internal.measurement.f {
    public final int kind;
    public final zzef client;
    public final zzbz receiver;

    public AppInstanceIdTask(zzef client, zzbz receiver, int kind) {
        super(client, true);
        this.kind = kind;
        this.client = client;
        this.receiver = receiver;
    }

    @Override
    public final void a() throws RemoteException {
        switch (this.kind) {
            case 0:
                // Preconditions.checkNotNull throws when client.g is null instead of calling
                // through it, so the service must be set before a() runs.
                Preconditions.checkNotNull(this.client.g)
                        .getCachedAppInstanceId(this.receiver);
                return;
            default:
                zzef target = this.client;
                Preconditions.checkNotNull(target.g)
                        .getAppInstanceId(this.receiver);
                return;
        }
    }

    @Override
    public final void b() {
        // Both branches send null to the receiver, so kind does not change what b() reports.
        switch (this.kind) {
            case 0:
                this.receiver.zze(null);
                return;
            default:
                this.receiver.zze(null);
                return;
        }
    }
}

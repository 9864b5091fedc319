/*
 * Disconnects a zzfry client from its bound service and then runs the client's a method.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfro;
import com.google.android.gms.internal.ads.zzfry;

public final class ServiceUnbindTask extends zzfro {

    public final zzfry serviceClient;

    public ServiceUnbindTask(zzfry zzfryVar) {
        this.serviceClient = zzfryVar;
    }

    @Override // com.google.android.gms.internal.ads.zzfro
    public final void zza() {
        zzfry zzfryVar = this.serviceClient;
        // Unbinding happens only while a connection is recorded. The connection l is passed to
        // unbindService before the fields are cleared.
        if (zzfryVar.m != null) {
            zzfryVar.b.zzd("Unbind from service.");
            zzfryVar.a.unbindService(zzfryVar.l);
            zzfryVar.g = false;
            zzfryVar.m = null;
            zzfryVar.l = null;
        }
        // This runs whether or not an unbind happened.
        zzfryVar.a();
    }
}

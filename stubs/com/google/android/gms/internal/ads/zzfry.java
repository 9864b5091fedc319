// Stands in for Google Mobile Ads' obfuscated internal class zzfry (a bound service's connection state), as unnamed/ServiceUnbindTask unbinds it.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.IInterface;

public class zzfry {
    public final Context a;
    public final zzcgp b = new zzcgp();
    public boolean g;
    public ServiceConnection l;
    public IInterface m;

    public zzfry(Context context) {
        this.a = context;
    }

    // Called once the service is let go; no calls are queued on this stand-in, so there is nothing to drop.
    public void a() {
    }
}

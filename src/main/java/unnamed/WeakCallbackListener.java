/*
 * Ad callback that holds its zzdnq owner through a weak reference and, on each zza call, invokes
 * zza() on the owner's g field; once the owner has been collected, calls are ignored and their
 * arguments are never read.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbpu;
import com.google.android.gms.internal.ads.zzdno;
import com.google.android.gms.internal.ads.zzdnq;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class WeakCallbackListener implements zzbpu {
    public final WeakReference ownerRef;

    public WeakCallbackListener(zzdnq owner, zzdno source) {
        // Weak, so this listener alone does not keep the owner from being garbage collected.
        this.ownerRef = new WeakReference<>(owner);
    }

    @Override // com.google.android.gms.internal.ads.zzbpu
    public final void zza(Object obj, Map map) {
        zzdnq owner = (zzdnq) this.ownerRef.get();
        if (owner == null) {
            return;
        }
        owner.g.zza();
    }
}

/*
 * Overrides u: after the superclass's u runs, it flips the manager's keepingAlive flag from true
 * to false and logs an error if the flag was already false. When the first bundle's keep_alive
 * value is true, it calls the manager's zzf. A missing key reads as false.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.play.core.assetpacks.a;

public final class KeepAliveCallback extends a<Void> {
    public final AssetPackStateManager stateManager;

    public KeepAliveCallback(AssetPackStateManager assetPackStateManager, ServiceTaskSource serviceTaskSource) {
        super(assetPackStateManager, serviceTaskSource);
        this.stateManager = assetPackStateManager;
    }

    @Override
    public final void u(Bundle bundle, Bundle bundle2) {
        super.u(bundle, bundle2);
        if (!this.stateManager.keepingAlive.compareAndSet(true, false)) {
            AssetPackStateManager.logger.e("Expected keepingAlive to be true, but was false.");
        }
        if (bundle.getBoolean("keep_alive")) {
            this.stateManager.zzf();
        }
    }
}
